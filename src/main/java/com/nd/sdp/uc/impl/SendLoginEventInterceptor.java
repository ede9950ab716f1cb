/*
 * Sends a login event through UcComponentUtils for the current context, then continues the chain
 * synchronously. It never interrupts, so its place in the chain only decides when the event fires.
 */
package com.nd.sdp.uc.impl;

import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.utils.UcComponentUtils;

/**
 * 统计发送登陆事件
 */
public class SendLoginEventInterceptor implements Interceptor {

    private static final String TAG = "BindMobileInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        UcComponentUtils.sendLoginEvent(interceptorParam.getContext());
        callback.onContinue(interceptorParam);
    }

}
