/*
 * Optionally adds a user-info completion page to the interceptor chain. When the login page config
 * property open_need_complete_userinfo is true, it opens UcCompleteInfoActivity with complete_info
 * set to register and resumes the chain once that page returns. When the property is false it
 * passes straight through.
 */
package com.nd.sdp.uc.impl;

import android.content.Intent;

import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcCompleteInfoActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;

public class CompleteInfoInterceptor implements Interceptor {

    private static final String TAG = "CompleteInfoInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        boolean onEnable = UcComponentUtils.getLoginPageConfig().getPropertyBool("open_need_complete_userinfo", false);

        if (onEnable) {
            Intent intent = new Intent();
            intent.putExtra("complete_info", "register");
            // The chain resumes whatever result code the page returns, so this page cannot stop
            // the login here.
            PageManager.getInstance().startActivity(interceptorParam.getContext(),
                    UcCompleteInfoActivity.class.getName(), intent, new ActivityCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    callback.onContinue(interceptorParam);
                }
            });
        } else {
            callback.onContinue(interceptorParam);
        }


    }

}
