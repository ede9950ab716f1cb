/*
 * Searches the interceptors registered with AnnotationServiceLoader and returns the first non-null
 * one whose simple class name is "ApmOkHttp3Interceptor", or null if none matches.
 */
package com.nd.sdp.android.mixgateway.gateway.apm;

import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.Iterator;

import okhttp3.Interceptor;

public class ApmInterceptorHelper {

    /**
     * 获取 Okhttp3 Interceptor 的 Apm 实现
     */
    public static Interceptor getOkHttp3Interceptor() {
        Interceptor apmOkHttp3Interceptor = null;
        Iterator<Interceptor> iterator = AnnotationServiceLoader.load(Interceptor.class).iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                Interceptor next = iterator.next();
                // Matching by simple name means this code needs no compile-time reference to the
                // APM class. The loop stops at the first match.
                if (next != null && "ApmOkHttp3Interceptor".equals(next.getClass().getSimpleName())) {
                    apmOkHttp3Interceptor = next;
                    break;
                }
            }
        }
        return apmOkHttp3Interceptor;
    }

}
