package com.nd.android.socialshare.sdk.media;

import android.content.Context;

/** A share's image: a url, or one of the app's drawables. */
public class UMImage {
    private final String mUrl;
    private final int mResId;

    public UMImage(Context context, String url) {
        mUrl = url;
        mResId = 0;
    }

    public UMImage(Context context, int resId) {
        mUrl = null;
        mResId = resId;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getResId() {
        return mResId;
    }
}
