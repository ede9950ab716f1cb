package com.nd.sdp.uc.interceptor;

/**
 * One step in a chain; an implementation must end by calling exactly one of the callback's
 * methods, or the chain stops there.
 */
public interface Interceptor {
    /**
     * 执行业务
     *
     * @param interceptorParam InterceptorParam
     * @param interceptorCallback InterceptorCallback
     */
    void process(InterceptorParam interceptorParam, InterceptorCallback interceptorCallback);
}
