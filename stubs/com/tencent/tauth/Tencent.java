package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for QQ Connect (com.tencent.tauth, not served; QQ sign-in is a sign-in service): it keeps
 * the token and open id it is given, but cannot reach the QQ app, so login and the login result
 * report an error.
 */
public class Tencent {

    /** The error a login reports: no QQ app to sign in with. */
    public static final int ERROR_NO_QQ = -1;

    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mToken.getAccessToken() != null && mToken.getExpireTimeInMillis() > System.currentTimeMillis();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not available", null));
    }

    /** QQ Connect's shares reach no QQ app here: they report the same error as a login. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not available", null));
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not available", null));
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        listener.onError(new UiError(ERROR_NO_QQ, "QQ is not available", null));
        return true;
    }

    public void logout(Context context) {
        mToken.setAccessToken(null, "0");
        mToken.setOpenId(null);
    }

    /** @param expiresIn seconds from now */
    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public String getAccessToken() {
        return mToken.getAccessToken();
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    /** When the token expires, in milliseconds. */
    public long getExpiresIn() {
        return mToken.getExpireTimeInMillis();
    }

    public QQToken getQQToken() {
        return mToken;
    }
}
