/*
 * Only context and entity are kept; pairs and msg are dropped.
 */
package com.nd.android.socialshare.sdk.net.sdk.bean;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SNSPair;
import com.nd.android.socialshare.sdk.bean.SocializeEntity;
import com.nd.android.socialshare.sdk.bean.UMShareMsg;
import com.nd.android.socialshare.sdk.net.sdk.base.SocializeRequest;

/** Stand-in for the share service's post to several platforms (see SocializeClient). */
public class ShareMultiRequest extends SocializeRequest {
    public ShareMultiRequest(Context context, SocializeEntity entity, SNSPair[] pairs, UMShareMsg msg) {
        super(context, entity);
    }
}
