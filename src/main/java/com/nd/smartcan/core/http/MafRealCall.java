/*
 * Builds the interceptor list for one request from the ClientResource settings and runs it as a
 * chain starting at the first entry.
 */
package com.nd.smartcan.core.http;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * <p> 请求执行类 </p>
 * <p> 一个 Call 代表单次请求，可重试 n 次 </p>
 *
 */
public class MafRealCall {
    private final ClientResource clientResource;

    public MafRealCall(@NonNull ClientResource clientResource) {
        this.clientResource = clientResource;
        if (false) {
            System.out.println(Hack.class);
        }
    }

    public HttpResponse getResponseWithInterceptorChain(@NonNull NetworkRequest mNetworkRequest, @NonNull NetworkClient mNetworkClient
            ,@NonNull IExtendedRequestDelegate iExtendedRequestDelegate) throws ResourceException {

        // Order matters: application interceptors run first, then network interceptors, then the
        // terminal one, since each reaches the next only through proceed.
        List<Interceptor> interceptors = new ArrayList<>();
        if (clientResource.getInterceptors() != null) {
            interceptors.addAll(clientResource.getInterceptors());
        }

        if (clientResource.isUseNetworkInterceptor()) {
            if (clientResource.getNetworkInterceptors() != null) {
                interceptors.addAll(clientResource.getNetworkInterceptors());
            }
            interceptors.add(new MafCallServerInterceptor());
        } else {
            // With network interceptors off, the virtual terminal interceptor ends the list.
            // Unless an earlier interceptor returns its own response, the call yields null without
            // sending anything.
            interceptors.add(new MafVirtualLastInterceptor());
        }

        // The retry limit of 5 is fixed here and reaches MafCallServerInterceptor through the
        // chain.
        final Interceptor.Chain chain = new RealInterceptorChain(interceptors, 0,
                mNetworkRequest, 5, mNetworkClient, iExtendedRequestDelegate);

        return chain.proceed(mNetworkRequest);
    }
}
