package com.nd.android.socialshare.sdk.bean;

/** A platform and the user id on it. */
public class SNSPair {
    public final String mPaltform;
    public final String mUsid;

    public SNSPair(String platform, String usid) {
        mPaltform = platform;
        mUsid = usid;
    }
}
