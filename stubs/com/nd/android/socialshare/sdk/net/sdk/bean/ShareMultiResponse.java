package com.nd.android.socialshare.sdk.net.sdk.bean;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.net.sdk.base.SocializeReseponse;

import java.util.Map;

/** Stand-in for the share service's answer to a post (see SocializeClient): each platform's code. */
public class ShareMultiResponse extends SocializeReseponse {
    public Map<SHARE_MEDIA, Integer> mPlatformCodes;
    public Object mExtraKey;
    public String mExtraValue;
}
