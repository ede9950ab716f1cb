/*
 * Terminal interceptor that sends the request through the network client and retries on failure.
 * It never calls chain.proceed, so nothing after it in the list runs. Each PerformException is
 * converted to a ResourceException and passed to SecurityDelegate.handleError with the chain's
 * delegate. The same request is sent again only when that returns 1 and the retry limit allows;
 * otherwise the converted exception is thrown.
 */
package com.nd.smartcan.core.http;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.apache.http.HttpResponse;

/**
 * <p> 连接服务器，发起网络请求 </p>
 *
 */

public class MafCallServerInterceptor implements Interceptor {

    private static final String TAG = "MafCallServerIntercepto";

    public MafCallServerInterceptor() {
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HttpResponse intercept(Interceptor.Chain chain) throws ResourceException {
        final NetworkClient client = chain.getNetworkClient();
        NetworkRequest request = chain.getNetworkRequest();
        IExtendedRequestDelegate delegate = chain.getExtendedRequestDelegate();

        for (int currRetryTime = 0; ; currRetryTime++) {
            try {
                Logger.i(TAG, "intercept: perform request ...");
                return client.performRequest(request);
            } catch (PerformException e) {
                // 处理异常
                Logger.e("MafCallServerInterceptor", "HttpResponse handleRequest, performRequest: " + e.getMessage());
                final ResourceException e1 = ClientResourceUtils.toResourceException(e);
                int errorResult = SecurityDelegate.getInstance().handleError(delegate, e1);

                // 1 表示需要重试
                if (errorResult == 1 && currRetryTime + 1 <= chain.getMaxRetryTime()) {
                    continue;
                }
                throw e1;
            }
        }
    }
}
