/*
 * Sends a user with a positive user id but no mobile number to the bind-mobile page, and resumes
 * or stops the interceptor chain based on that page's result. Any other user passes straight
 * through. It reads the user_id and mobile extras that RegisterUserByMobileInterceptor writes into
 * the same parameter.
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
import com.nd.sdp.uc.ui.activity.UcBindMobileActivity;

/**
 * 绑定手机号拦截器
 */
public class BindMobileInterceptor implements Interceptor {

    private static final String TAG = "BindMobileInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        Log.i(TAG, "process");
        // Bundle.getLong returns 0 for a missing key, so a parameter with no user_id always takes
        // the pass-through branch.
        final long userId = interceptorParam.getExtras().getLong("user_id");
        final String mobile = interceptorParam.getExtras().getString("mobile");
        if (userId > 0 && TextUtils.isEmpty(mobile)) {

            Intent intent = new Intent();
            intent.putExtras(interceptorParam.getExtras());
            PageManager.getInstance().startActivity(interceptorParam.getContext(), UcBindMobileActivity.class.getName(), intent, new ActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == Activity.RESULT_OK) {
                        // Extras returned by the bind page are merged into the shared parameter,
                        // overwriting keys with the same name, so later interceptors see the new
                        // values such as the bound mobile.
                        if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                            interceptorParam.getExtras().putAll(data.getExtras());
                        }
                        callback.onContinue(interceptorParam);
                    } else {
                        // Any result other than RESULT_OK, such as the user backing out, stops the
                        // chain without an exception.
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
