package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import org.apache.http.HttpResponse;

/**
 * <p> 网络拦截器 </p>
 *
 */
public interface Interceptor {

    /**
     * Either return a response directly or call chain.proceed to pass on to the next interceptor;
     * null may be returned.
     */
    HttpResponse intercept(@NonNull Chain chain) throws ResourceException;

    interface Chain {

        /**
         * 返回最大重运试次数，如果想要重运，可以在 {@link Interceptor#intercept(Chain)} 方法的自拦截中调用
         * {@link Interceptor.Chain#proceed(NetworkRequest)}
         *
         * @return 最大重运行试次数
         */
        int getMaxRetryTime();
        NetworkClient getNetworkClient();
        /**
         * The request this chain was built with; later interceptors see whatever request was
         * passed to proceed.
         */
        NetworkRequest getNetworkRequest();
        IExtendedRequestDelegate getExtendedRequestDelegate();
        /**
         * 启动用户 {@link NetworkRequest} 下次网络处理
         * 当执行 {@link Interceptor#intercept(Chain)} 时，需要在合适时机调用 {@link #proceed(NetworkRequest)} 方法
         *
         * @param request 新的 Request
         * @return 执行请求结果 {@link HttpResponse}
         */
        HttpResponse proceed(@NonNull NetworkRequest request) throws ResourceException;
    }
}
