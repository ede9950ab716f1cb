/*
 * Saves the logged-in account name off the calling thread. process hands a task to the shared
 * common executor; that task reads the account extra, stores it through
 * UcComponentUtils.setLoginInfo and then continues the chain. The next interceptor therefore
 * starts only after the save, on that executor thread.
 */
package com.nd.sdp.uc.impl;

import com.nd.sdp.uc.interceptor.Interceptor;
import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

public class SaveLoginInfoInterceptor implements Interceptor {

    private static final String TAG = "SaveLoginInfo";

    @Override
    public void process(final InterceptorParam interceptorParam, final InterceptorCallback callback) {

        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String account = interceptorParam.getExtras().getString("account");
                UcComponentUtils.setLoginInfo(account);
                callback.onContinue(interceptorParam);
            }
        });

    }

}
