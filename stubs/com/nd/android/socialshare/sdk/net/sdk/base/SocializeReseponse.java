package com.nd.android.socialshare.sdk.net.sdk.base;

/** Stand-in for an answer of the share service (see SocializeClient): its code and message. */
public class SocializeReseponse {
    public int mStCode;
    public String mMsg;
}
