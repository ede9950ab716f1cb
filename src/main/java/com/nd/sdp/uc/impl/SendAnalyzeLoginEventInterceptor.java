/*
 * Reports a login analytics event tagged with the login's source_plat extra, then continues the
 * chain on the calling thread. The event call comes before onContinue, so it is sent before any
 * later interceptor runs.
 */
package com.nd.sdp.uc.impl;

import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;

/**
 * 发送登陆统计事件
 */
public class SendAnalyzeLoginEventInterceptor implements Interceptor {

    private static final String TAG = "BindMobileInterceptor";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {
        EventAnalyzeUtil.sendLoginEvent(interceptorParam.getContext(),
                interceptorParam.getExtras().getString("source_plat"));
        callback.onContinue(interceptorParam);
    }



}
