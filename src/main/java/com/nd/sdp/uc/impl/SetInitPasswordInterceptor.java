/*
 * Forces a password change when the current user still has an initial password. If
 * UcComponentUtils.isSdpMigrated() is true it passes straight through. Otherwise the check runs on
 * the network executor, reloading the user's info and reading a string flag from the realm
 * extension map. If the flag parses to true, UcModifyPasswordActivity opens with
 * is_initialization_password set and the chain resumes on any result. When the flag is false, or
 * the lookup fails, the chain continues at once.
 */
package com.nd.sdp.uc.impl;

import android.content.Intent;

import com.nd.sdp.uc.ActivityCallback;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

public class SetInitPasswordInterceptor implements Interceptor {

    private static final String TAG = "BindMobileInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        if (UcComponentUtils.isSdpMigrated()) {
            callback.onContinue(interceptorParam);
            return;
        }
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The value starts false, so any failure below, or a missing flag, skips the
                // password page.
                boolean isInitPd = false;
                try {
                    // getUserInfo returns the User synchronously, which is why this runs on the
                    // network executor rather than the caller's thread.
                    User user = UCManager.getInstance().getCurrentUser().getUserInfo(true);
                    Map<String, Object> realmExInfo = user.getRealmExInfo();

                    if (null != realmExInfo && realmExInfo.size() > 0) {
                        if (realmExInfo.containsKey("uc.sdp.nd.is_initialization_password")) {
                            // The value is cast to String, so a value of another type throws and
                            // is caught below. Boolean.valueOf is true only for "true" in any
                            // letter case: "TRUE" gives true, while "1" gives false.
                            isInitPd = Boolean.valueOf((String)realmExInfo.get("uc.sdp.nd.is_initialization_password"));
                        }
                    }
                } catch (AccountException e) {
                    Logger.e(TAG, "获取初始化密码状态失败 : " + e.getErrorMessage());
                } catch (Exception e) {
                    Logger.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
                }
                if (isInitPd) {
                    Intent intent = new Intent();
                    intent.putExtra("is_initialization_password", true);
                    PageManager.getInstance().startActivity(interceptorParam.getContext(), UcModifyPasswordActivity.class.getName(),
                            intent, new ActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            callback.onContinue(interceptorParam);
                        }
                    });
                } else {
                    callback.onContinue(interceptorParam);
                }
            }
        });
    }

}
