/*
 * Looks up on the server, from a background thread, whether a third-party open id already maps to
 * a user. On success it copies user_id, mobile, email and a default-password flag into the shared
 * parameter and continues. Later interceptors such as BindMobileInterceptor and
 * SetPasswordInterceptor read those keys. If the server answers with the code UC/OPENID_NOT_EXIST,
 * the bind-mobile page opens and its result decides the chain. Any other error interrupts the
 * chain with that exception.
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
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.Map;

/**
 * 检查OpenID是否已经绑定
 */
public class RegisterUserByMobileInterceptor implements Interceptor {

    private static final String TAG = "RegisterUserByMobile";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        Log.i(TAG, "process");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {

                try {
                    // The three lookup inputs come from the parameter extras. A missing key is
                    // passed on as null.
                    String result = checkOpenId(interceptorParam.getExtras().getString("open_id"),
                            interceptorParam.getExtras().getString("source_plat"),
                            interceptorParam.getExtras().getString("org_name"));
                    Map<String, Object> map = JsonUtils.json2map(result);
                    // Fields absent from the response fall back to 0 and empty strings. A user_id
                    // of 0 later makes BindMobileInterceptor pass the user through.
                    long userId = MapHelper.getLongValueByKey(map, "user_id", 0L);
                    String mobile = MapHelper.getStringValueByKey(map, "mobile", "");
                    String email = MapHelper.getStringValueByKey(map, "email", "");
                    String isDefaultPd = MapHelper.getStringValueByKey(map, "is_default_password", "");
                    // Only the exact string "1" sets is_default_password to true. Absent, "0" or
                    // anything else gives false, which makes SetPasswordInterceptor skip the
                    // set-password page.
                    interceptorParam.withLong("user_id", userId)
                            .withString("mobile", mobile)
                            .withString("email", email)
                            .withBoolean("is_default_password", TextUtils.equals(isDefaultPd, "1"));
                    Log.i(TAG, "callback.onContinue");
                    callback.onContinue(interceptorParam);
                } catch (ResourceException e) {
                    Log.w(TAG, "ResourceException:" + e.getMessage());
                    // Only this server error code is treated as "not bound yet" and routed to
                    // registration. Every other ResourceException ends the chain with the
                    // exception attached.
                    if (TextUtils.equals("UC/OPENID_NOT_EXIST", e.getExtraErrorInfo().getCode())) {

                        Log.i(TAG, "openid未绑定,注册并绑定");

                        Intent intent = new Intent();
                        intent.putExtras(interceptorParam.getExtras());
                        // The bind page receives all current extras, including open_id and
                        // source_plat. What it returns is merged back before continuing.
                        PageManager.getInstance().startActivity(interceptorParam.getContext(), UcBindMobileActivity.class.getName(), intent, new ActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    if (data != null && data.getExtras() != null && !data.getExtras().isEmpty()) {
                                        interceptorParam.getExtras().putAll(data.getExtras());
                                    }
                                    callback.onContinue(interceptorParam);
                                } else {
                                    callback.onInterrupt(null);
                                }
                            }
                        });
                    } else {
                        Log.i(TAG, "callback.onInterrupt");
                        // Unlike a cancelled page, which interrupts with null, server and IO
                        // failures hand the exception to the callback.
                        callback.onInterrupt(e);
                    }
                } catch (IOException e) {
                    Log.i(TAG, "callback.onInterrupt");
                    callback.onInterrupt(e);
                }
            }
        });
    }

    /**
     * Posts open_id, source_plat and org_name as fields to the check_openid endpoint using
     * UCUtil's no-auth options. It returns the raw response body, which the caller parses as a
     * JSON object. This call blocks, so it is only made from the network executor.
     */
    private static String checkOpenId(String openId, String SourcePlat, String orgName) throws ResourceException {

        ClientResource clientResource = new ClientResource("${UCBaseUrl}users/actions/check_openid");
        clientResource.setOptions(UCUtil.getNoAuthOption());
        clientResource.addField("open_id", openId);
        clientResource.addField("source_plat", SourcePlat);
        clientResource.addField("org_name", orgName);
        return clientResource.post();
    }
}
