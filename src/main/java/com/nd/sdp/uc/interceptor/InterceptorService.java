package com.nd.sdp.uc.interceptor;

/**
 * Runs the configured interceptors and reports the overall result through the callback.
 */
public interface InterceptorService {
    /**
     * Do interceptions
     * @param interceptorParam    InterceptorParam
     * @param callback callback
     */
    void doInterceptions(InterceptorParam interceptorParam, InterceptorCallback callback);
}
