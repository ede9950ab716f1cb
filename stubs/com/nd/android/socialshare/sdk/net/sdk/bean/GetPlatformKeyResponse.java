package com.nd.android.socialshare.sdk.net.sdk.bean;

import com.nd.android.socialshare.sdk.net.sdk.base.SocializeReseponse;

import java.util.Map;

/** Stand-in for the share service's platform keys (see SocializeClient): keys and secrets by platform. */
public class GetPlatformKeyResponse extends SocializeReseponse {
    public Map<String, Object> mData;
    public Map<String, String> mSecrets;
}
