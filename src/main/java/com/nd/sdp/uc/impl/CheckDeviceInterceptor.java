/*
 * Login-chain step that runs only when the "open_login_device_manage" property is true. It asks
 * Auth2Manager to update authorization for the current context and resumes or stops the chain by
 * the outcome. Success continues, and cancel interrupts with no error. Failure interrupts with the
 * exception, then opens the device-limit page, and that page's result always leads to the logout
 * page. With the property off or absent, the chain continues at once.
 */
package com.nd.sdp.uc.impl;

import android.app.Activity;
import android.content.Intent;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcDeviceUpperLimitedActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.auth2.Auth2Manager;
import com.nd.uc.auth2.IUpdateAuthCallback;

public class CheckDeviceInterceptor implements Interceptor {
    private static final String TAG = "CheckDeviceInterceptor";

    public CheckDeviceInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        // Boolean.valueOf returns true only for "true" in any letter case. So "TRUE" enables the
        // check, while the empty default or "yes" disables it.
        boolean isOpenLoginDeviceManage = Boolean.valueOf(UcComponentUtils.getProperty("open_login_device_manage", ""));
        if (isOpenLoginDeviceManage) {
            // The context is cast to Activity, so a non-Activity context here throws
            // ClassCastException. The other arguments are passed as 2, null and null.
            Auth2Manager.getInstance().updateAuth((Activity)interceptorParam.getContext(), 2, null, null,
                    new IUpdateAuthCallback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            callback.onContinue(interceptorParam);
                        }

                        @Override
                        public void onCancel() {
                            callback.onInterrupt(null);
                        }

                        @Override
                        public void onFailed(ResourceException e) {
                            // The chain is interrupted before the page opens. The page's outcome
                            // therefore no longer affects the chain; it only navigates.
                            callback.onInterrupt(e);
                            PageManager.getInstance().startActivity(interceptorParam.getContext(),
                                    UcDeviceUpperLimitedActivity.class.getName(), new Intent(), new ActivityCallback() {
                                        {
                                            if (Boolean.FALSE) {
                                                System.out.println(Hack.class);
                                            }
                                        }

                                        @Override
                                        public void onActivityResult(int resultCode, Intent data) {
                                            // Any result code from the device-limit page sends the
                                            // user to the logout page.
                                            AppFactory.instance().getIApfPage().goPage(interceptorParam.getContext(),
                                                    "cmp://com.nd.sdp.uc_component/logout");
                                        }
                                    });
                        }
                    });
        } else {
            callback.onContinue(interceptorParam);
        }
    }
}
