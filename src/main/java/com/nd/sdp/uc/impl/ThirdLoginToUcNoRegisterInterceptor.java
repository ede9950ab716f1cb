/*
 * Logs in to UC with a third-party identity on the network executor without auto-registering. It
 * passes open_id, app_id, source_plat and third_access_token from the extras, plus an
 * auto_register flag of false. After a successful login in scene 0, a user with no organisation
 * node paths is logged out again, yet the chain still continues. A ResourceException whose extra
 * error code is UC/THIRD_PART_USER_UNBIND also continues, so later interceptors can handle an
 * unbound account. Other failures interrupt with the exception.
 */
package com.nd.sdp.uc.impl;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.uc.auth.OrgUtil;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.social3.org.NodePath;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThirdLoginToUcNoRegisterInterceptor implements Interceptor {

    private static final String TAG = "ThirdLoginToUc";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        Log.i(TAG, "process");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> exiteInfo = new HashMap<>();
                    exiteInfo.put("auto_register", false);
                    UCAuthenticationManager.getInstance()
                            .loginThirdPlatform(interceptorParam.getExtras().getString("open_id"),
                                    interceptorParam.getExtras().getString("app_id"),
                                    interceptorParam.getExtras().getString("source_plat"),
                                    interceptorParam.getExtras().getString("third_access_token"),
                                    exiteInfo);
                    if (UCAuthenticationManager.getInstance().getUcLoginScene() == 0) {
                        List<NodePath> viewList = OrgUtil.getUserNodePath();
                        // Both null and an empty list count as no linked user. Logout runs before
                        // onContinue, so the chain goes on in a logged-out state.
                        if(viewList == null || viewList.isEmpty()) {
                            //未关联用户，直接退出
                            UCAuthenticationManager.getInstance().logout();
                        }
                    }

                    Log.i(TAG, "callback.onContinue");

                    callback.onContinue(interceptorParam);

                } catch (ResourceException e) {
                    // The null check covers errors that carry no extra info; those fall through to
                    // interrupt like any other code.
                    if (e.getExtraErrorInfo() != null &&
                            TextUtils.equals("UC/THIRD_PART_USER_UNBIND", e.getExtraErrorInfo().getCode())) {
                        callback.onContinue(interceptorParam);
                    } else {
                        callback.onInterrupt(e);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "callback.onInterrupt");
                    // Any non-ResourceException, such as a runtime error from the login call or
                    // OrgUtil, interrupts with that exception.
                    callback.onInterrupt(e);
                }

            }
        });

    }

}
