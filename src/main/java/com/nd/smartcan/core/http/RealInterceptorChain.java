/*
 * Carries one request through an ordered list of interceptors. Each chain object is immutable and
 * marks one position. proceed builds the chain for the next position with the given request and
 * passes it to the interceptor at the current position. An interceptor that calls proceed on what
 * it receives therefore runs the next one, while one that returns without calling it ends the
 * walk. Client, delegate and retry limit travel unchanged down the chain.
 */
package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import java.util.List;

import org.apache.http.HttpResponse;

/**
 * <p> 责任链模式的实现 </p>
 *
 */

public class RealInterceptorChain implements Interceptor.Chain {

    private final List<Interceptor> interceptors;
    private final int index;
    private final NetworkRequest request;
    private final int maxRetryTime;
    private final NetworkClient client;
    private final IExtendedRequestDelegate delegate;

    public RealInterceptorChain(List<Interceptor> interceptors, int index, @NonNull NetworkRequest request, int maxRetryTime, @NonNull NetworkClient client, @NonNull IExtendedRequestDelegate delegate) {
        this.interceptors = interceptors;
        // A negative index and a negative retry limit are both clamped to 0.
        this.index = index < 0 ? 0 : index;
        this.request = request;
        this.maxRetryTime = maxRetryTime >= 0 ? maxRetryTime : 0;
        this.client = client;
        this.delegate = delegate;
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getMaxRetryTime() {
        return maxRetryTime;
    }

    @Override
    public NetworkClient getNetworkClient() {
        return client;
    }

    @Override
    public NetworkRequest getNetworkRequest() {
        return request;
    }

    @Override
    public IExtendedRequestDelegate getExtendedRequestDelegate() {
        return delegate;
    }

    @Override
    public HttpResponse proceed(NetworkRequest request) throws ResourceException {

        // Calling proceed from the last interceptor, for example with index 2 on a 2-item list,
        // has no next entry and fails here, so the list must end with an interceptor that does not
        // proceed.
        if (index >= interceptors.size()) throw new AssertionError("index 大于list总数量");

        // Call the next interceptor in the chain.
        RealInterceptorChain next = new RealInterceptorChain(interceptors, index + 1, request, maxRetryTime, client, delegate);
        Interceptor interceptor = interceptors.get(index);

        Logger.d("RealInterceptorChain", "begin  run  interceptor " + interceptor.getClass().getName());
        HttpResponse response = interceptor.intercept(next);
        Logger.d("RealInterceptorChain", "begin  run  interceptor " + interceptor.getClass().getName());

        // Null or body-less responses are only logged and are returned unchanged.
        if (response == null) {
            Logger.w("RealInterceptorChain", "interceptor " + interceptor.getClass().getName() + " returned null");
        } else if (response.getEntity() == null) {
            Logger.w("RealInterceptorChain", "interceptor " + interceptor.getClass().getName()
                    + " returned a response with no body");
        }

        return response;
    }
}
