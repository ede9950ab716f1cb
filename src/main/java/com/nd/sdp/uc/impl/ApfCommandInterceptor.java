/*
 * Login-chain step that runs the component's login-success commands through UcComponentUtils. It
 * then passes the same parameter on to the next step, and it never interrupts the chain.
 */
package com.nd.sdp.uc.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.utils.UcComponentUtils;

public class ApfCommandInterceptor implements Interceptor {
    private static final String TAG = "ApfCommandInterceptor";

    public ApfCommandInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void process(InterceptorParam interceptorParam, InterceptorCallback callback) {
        UcComponentUtils.doLoginSuccessCommands();
        callback.onContinue(interceptorParam);
    }
}
