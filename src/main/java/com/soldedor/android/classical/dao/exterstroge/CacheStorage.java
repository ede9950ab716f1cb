/*
 * A BaseStorage fixed to MODE_CACHE, so its files live in the context's cache directory. It passes
 * null for dir, which BaseStorage does not read.
 */
package com.soldedor.android.classical.dao.exterstroge;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public class CacheStorage extends BaseStorage {
    /**
     * @param context
     */
    public CacheStorage(Context context) {
        super(context, null, BaseStorage.MODE_CACHE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
