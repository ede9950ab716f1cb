package com.umeng.analytics.social;

/** Stand-in for the Umeng analytics SDK (not served): a share to a social platform. */
public class UMPlatformData {
    private final String mPlatform;
    private final String mUserId;

    public UMPlatformData(String platform, String userId) {
        mPlatform = platform;
        mUserId = userId;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getUserId() {
        return mUserId;
    }
}
