package com.nd.android.socialshare.sdk.net.sdk.base;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;

/** Stand-in for a request to the share service (see SocializeClient): who asks, and for what. */
public abstract class SocializeRequest {
    protected final Context mContext;
    protected final SocializeEntity mEntity;

    protected SocializeRequest(Context context, SocializeEntity entity) {
        mContext = context;
        mEntity = entity;
    }
}
