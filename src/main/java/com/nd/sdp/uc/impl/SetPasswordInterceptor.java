/*
 * Opens the set-password page when the parameter has a non-empty session id and is flagged as
 * still using a default password. The chain continues only if that page returns RESULT_OK.
 * Otherwise the parameter passes straight through.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcSetPasswordActivity;

/**
 * 设置密码拦截器
 */
public class SetPasswordInterceptor implements Interceptor {

    private static final String TAG = "SetPasswordInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        Log.i(TAG, "process");
        String sessionId = interceptorParam.getExtras().getString("session_id");
        // The flag defaults to true when absent, so any parameter with a session id and no
        // is_default_password key still goes to the set-password page.
        boolean isDefaultPd = interceptorParam.getExtras().getBoolean("is_default_password", true);
        if (isDefaultPd && !TextUtils.isEmpty(sessionId)) {

            Intent intent = new Intent();
            intent.putExtras(interceptorParam.getExtras());
            PageManager.getInstance().startActivity(interceptorParam.getContext(), UcSetPasswordActivity.class.getName(), intent, new ActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // Unlike the bind interceptors, extras returned by this page are not merged
                    // into the parameter.
                    if (resultCode == Activity.RESULT_OK) {
                        callback.onContinue(interceptorParam);
                    } else {
                        callback.onInterrupt(null);
                    }
                }
            });

        } else {
            Log.i(TAG, "callback.onContinue");
            callback.onContinue(interceptorParam);
        }
    }
}
