/*
 * Lazily creates and caches one disk keeper and one memory keeper; the context passed on the first
 * call fixes each keeper's load context, and later contexts are ignored.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;

import com.velsavan.android.monet.core.LoadContext;

class LoadOption {

    private DiskKeeper mDiskKeeper;
    private MemoryKeeper mMemoryKeeper;

    public DiskKeeper getDiskKeeper(Context ctx) {
        if (mDiskKeeper == null) {
            mDiskKeeper = new DiskKeeper(new LoadContext(ctx));
        }
        return mDiskKeeper;
    }

    public MemoryKeeper getMemoryKeeper(Context ctx) {
        if (mMemoryKeeper == null) {
            mMemoryKeeper = new MemoryKeeper(new LoadContext(ctx));
        }
        return mMemoryKeeper;
    }
}
