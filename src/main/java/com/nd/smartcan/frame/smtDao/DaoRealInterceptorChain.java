/*
 * One link of the interceptor chain, holding its position in the shared interceptor list plus the
 * request, the owning call, the event listener and the timeout and retry settings. process builds
 * the next link at index + 1 and hands it to the interceptor at the current index. That
 * interceptor continues the chain by calling process on the link it was given. The settings are
 * copied unchanged from link to link.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

final class DaoRealInterceptorChain implements IDaoInterceptor.IDaoChain {
    private final List<IDaoInterceptor> interceptors;
    private final DaoRequest request;
    private final ICall call;
    private final DaoEventListener eventListener;
    private final long connectTimeout;
    private final long readTimeout;
    private final long writeTimeout;
    private final int retryTime;
    private final boolean retryOnConnectionFailure;

    //链下标
    private final int index;
    private int calls;

    public DaoRealInterceptorChain(List<IDaoInterceptor> interceptors,
                                   int index,
                                   DaoRequest request,
                                   ICall call,
                                   DaoEventListener eventListener,
                                   long connectTimeout, long readTimeout, long writeTimeout,
                                   int retryTime, boolean retryOnConnectionFailure) {
        this.interceptors = interceptors;
        this.index = index ;
        this.request = request;
        this.call = call;
        this.eventListener = eventListener;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.retryTime = retryTime;
        this.retryOnConnectionFailure = retryOnConnectionFailure;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DaoRequest request() {
        return this.request;
    }

    @Override
    public DaoResponse process(DaoRequest request) throws ResourceException {
        // Reaching the end of the list means the last interceptor asked for a next step that does
        // not exist. Example: with six interceptors, index 5 is the last; if it calls process,
        // index 6 is not below 6, so AssertionError is thrown.
        if (this.index >= this.interceptors.size()) {
            throw new AssertionError();
        } else {
            // The next link carries the request passed in here, so an interceptor can replace the
            // request seen by every step after it.
            DaoRealInterceptorChain next = new DaoRealInterceptorChain(this.interceptors,
                    this.index + 1, request,
                    this.call,
                    this.eventListener,
                    this.connectTimeout, this.readTimeout, this.writeTimeout,
                    this.retryTime, this.retryOnConnectionFailure);
            IDaoInterceptor interceptor = this.interceptors.get(this.index);
            ++this.calls;
            DaoResponse response = interceptor.intercept(next);

            // A null response from any interceptor becomes a NullPointerException naming that
            // interceptor, so callers never get null from process.
            if (response == null) {
                throw new NullPointerException("interceptor " + interceptor + " returned null");
            } else {
                return response;
            }
        }
    }

    @Override
    public long connectTimeoutMillis() {
        return this.connectTimeout;
    }

    @Override
    public long readTimeoutMillis() {
        return this.readTimeout;
    }

    @Override
    public long writeTimeoutMillis() {
        return this.writeTimeout;
    }

    @Override
    public int maxRetryTime() {
        return this.retryTime;
    }

    @Override
    public boolean retryOnConnectionFailure() {
        return this.retryOnConnectionFailure;
    }

    @Override
    public ICall call() {
        return this.call;
    }
}
