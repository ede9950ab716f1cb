/*
 * Declares the platform authorization operations: fetching keys, OAuth verification, token expiry
 * checks and deleting an authorization, each reporting through a listener from SocializeListeners.
 */
package com.nd.android.socialshare.sdk.controller;

import android.content.Context;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

public interface AuthService{
    public void getPlatformKeys(Context context, SocializeListeners.UMDataListener listener);

    public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener);


    /**
     * Takes an array of platforms, so one call and one listener cover several of them.
     */
    public void checkTokenExpired(Context context, SHARE_MEDIA platform[], SocializeListeners.UMDataListener listener);

    public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener);

}
