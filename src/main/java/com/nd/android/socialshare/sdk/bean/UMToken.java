/*
 * Holds a platform user's access token: buildToken is the only way to create one and fixes the
 * pair, token and open id, while expiry, refresh token, scope and secret are filled in afterwards
 * through setters.
 */
package com.nd.android.socialshare.sdk.bean;

/** A platform's access token for a user. */
public class UMToken {
    public final SNSPair mPair;
    public final String mAccessToken;
    public final String mOpenId;
    /**
     * Kept as the string it is given, with no parsing here.
     */
    private String mExpireIn;
    private String mRefreshToken;
    private String mScope;
    private String mUmengSecret;

    private UMToken(SNSPair pair, String accessToken, String openId) {
        mPair = pair;
        mAccessToken = accessToken;
        mOpenId = openId;
    }

    public static UMToken buildToken(SNSPair pair, String accessToken, String openId) {
        return new UMToken(pair, accessToken, openId);
    }

    public void setExpireIn(String expireIn) {
        mExpireIn = expireIn;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public void setUmengSecret(String secret) {
        mUmengSecret = secret;
    }
}
