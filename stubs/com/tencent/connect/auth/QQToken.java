package com.tencent.connect.auth;

/**
 * Stand-in for QQ Connect's token holder (QQ sign-in is not served; see com.tencent.tauth.Tencent).
 */
public class QQToken {

    private final String mAppId;
    private String mAccessToken;
    private String mOpenId;
    private long mExpireTime;

    public QQToken(String appId) {
        mAppId = appId;
    }

    public String getAppId() {
        return mAppId;
    }

    /** @param expiresIn seconds from now */
    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
        mExpireTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    public String getOpenId() {
        return mOpenId;
    }

    public long getExpireTimeInMillis() {
        return mExpireTime;
    }
}
