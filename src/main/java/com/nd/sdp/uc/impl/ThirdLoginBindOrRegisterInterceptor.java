/*
 * Sends a third-party login that has no current user to a bind-or-register page. If a current user
 * exists, the chain continues at once. If isSdpMigrated is true and the login scene is 0,
 * UcThirdLoginBindOrRegisterActivity opens and its result decides the outcome. Every other case
 * continues. RESULT_OK continues; any other result interrupts, and when result data comes back,
 * the page's type extra travels with the error.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;

import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcThirdLoginBindOrRegisterActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.uc.authentication.UCAuthenticationManager;

/**
 * 绑定或注册第三方
 */
public class ThirdLoginBindOrRegisterInterceptor implements Interceptor {

    private static final String TAG = "ChooseUserInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        // With a current user already set, the bind-or-register step is skipped entirely.
        if (UCAuthenticationManager.getInstance().getCurrentUser() != null) {
            callback.onContinue(interceptorParam);
            return;
        }
        if(
                UcComponentUtils.isSdpMigrated() &&             //已经迁移的租户
                        UCAuthenticationManager.getInstance().getUcLoginScene() == 0
                ) {
            Intent intent = new Intent();
            PageManager.getInstance().startActivity(interceptorParam.getContext(),
                    UcThirdLoginBindOrRegisterActivity.class.getName(), intent, new ActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                callback.onContinue(interceptorParam);
                            } else {
                                if (data != null) {
                                    // The page's type string becomes the first ExtraErrorInfo
                                    // argument, with the rest null. It is wrapped in a
                                    // ResourceException so the interrupt carries it to whoever
                                    // handles the chain's failure.
                                    ResourceException resourceException = new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN);
                                    ExtraErrorInfo extraErrorInfo = new ExtraErrorInfo(data.getStringExtra("type"),
                                            null, null, null, null, null);
                                    resourceException.setExtraErrorInfo(extraErrorInfo);
                                    callback.onInterrupt(resourceException);
                                } else {
                                    // With no result data, for example when the page finishes
                                    // without setting an Intent, the chain is interrupted with no
                                    // error.
                                    callback.onInterrupt(null);
                                }
                            }
                        }
                    });
        } else {
            callback.onContinue(interceptorParam);
        }
    }

}
