/*
 * Returns a user's avatar bitmap synchronously from the shared image loader, using the forced size
 * and transformation set on the loader. When cache invalidation was requested, it first blocks
 * until invalidation reports a result.
 */
package com.nd.sdp.android.common.ui.avatar.loader.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.nd.sdp.android.common.ui.avatar.imageloader.AvatarImageLoaderInstance;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Avatar加载类
 */
public class NDAvatarGet extends NDAvatarLoader<NDAvatarGet> {
    public NDAvatarGet(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Bitmap get() {
        if (mInvalidateCache) {
            // toBlocking().first() holds the calling thread until invalidation emits; the result
            // is only logged.
            Boolean result = forceInvalidateCache(mContext, mUid, mUrlFactory).toBlocking().first();
            Log.d("NDAvatarGet", "validate result:" + result);
        }
        return AvatarImageLoaderInstance.getInstance().getAvatarImageLoader()
                .getAvatarBitmap(mContext, mUrlFactory.getUrl(mUid, mForceSize), mTransformation);
    }
}
