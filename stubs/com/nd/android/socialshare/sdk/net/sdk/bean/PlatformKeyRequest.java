package com.nd.android.socialshare.sdk.net.sdk.bean;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.net.sdk.base.SocializeRequest;

/** Stand-in for the share service's request of the platforms' app keys (see SocializeClient). */
public class PlatformKeyRequest extends SocializeRequest {
    public PlatformKeyRequest(Context context, SocializeEntity entity) {
        super(context, entity);
    }
}
