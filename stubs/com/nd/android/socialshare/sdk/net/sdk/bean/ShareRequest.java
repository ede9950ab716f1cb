package com.nd.android.socialshare.sdk.net.sdk.bean;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.bean.UMShareMsg;
import com.nd.android.socialshare.sdk.net.sdk.base.SocializeRequest;

/** Stand-in for the share service's post to one platform (see SocializeClient). */
public class ShareRequest extends SocializeRequest {
    public ShareRequest(Context context, SocializeEntity entity, String platform, String usid, UMShareMsg msg) {
        super(context, entity);
    }
}
