package com.nd.sdp.uc.interceptor;

/**
 * Per-step result; onContinue passes the params on to the next interceptor, while onInterrupt ends
 * the whole chain.
 */
public interface InterceptorCallback {

    /**
     * 拦截器的运行结果, 如果拦过程发生需要提前结束操作，可以使用
     * @param throwable throwable
     */
    void onInterrupt( Throwable throwable);

    /**
     * 执行过程中没有发生异常，继续进行后续操作
     * @param interceptorParam InterceptorParam
     */
    void onContinue(InterceptorParam interceptorParam);
}
