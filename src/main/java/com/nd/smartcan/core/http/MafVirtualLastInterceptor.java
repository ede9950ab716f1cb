/*
 * Ends a chain without any network call: it ignores the chain, never calls proceed, and returns
 * null, which RealInterceptorChain logs and hands back to the previous interceptor.
 */
package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

/**
 * <p> 末端虚拟拦截器，不发起网络请求，直接返回 null </p>
 *
 */

public class MafVirtualLastInterceptor implements Interceptor {

    private static final String TAG = "MafVirtualLastIntercept";

    public MafVirtualLastInterceptor() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HttpResponse intercept(@NonNull Chain chain) throws ResourceException {
        Logger.i(TAG, "intercept: virtual interceptor works!");
        return null;
    }
}
