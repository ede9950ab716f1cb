/*
 * Logs in to the account service with third-party credentials from the parameter extras, but only
 * when no user is logged in yet. The login call runs on the network executor and the chain
 * continues or is interrupted from there. With a current user present, the chain continues at once
 * without any login.
 */
package com.nd.sdp.uc.impl;

import android.util.Log;

import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

/**
 * 三方平台登录
 */
public class ThirdLoginToUcInterceptor implements Interceptor {

    private static final String TAG = "ThirdLoginToUc";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        Log.i(TAG, "process");
        // A logged-in current user skips the third-party login entirely, whichever open id the
        // parameter carries.
        if (UCManager.getInstance().getCurrentUser() == null) {
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Missing extras are passed as null.
                    UCManager.getInstance().loginThirdPlatformToUc(interceptorParam.getExtras().getString("extra_info"),
                            interceptorParam.getExtras().getString("open_id"),
                            interceptorParam.getExtras().getString("app_id"),
                            interceptorParam.getExtras().getString("source_plat"),
                            interceptorParam.getExtras().getString("third_access_token"));

                    Log.i(TAG, "callback.onContinue");
                    callback.onContinue(interceptorParam);

                } catch (Exception e) {
                    Log.i(TAG, "callback.onInterrupt");
                    callback.onInterrupt(e);
                }
            }
        });
        } else {
            Log.i(TAG, "callback.onContinue");
            callback.onContinue(interceptorParam);
        }
    }
}
