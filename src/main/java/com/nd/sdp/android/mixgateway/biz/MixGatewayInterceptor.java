/*
 * Decides for each outgoing HTTP request whether to send it through MixGateway instead of the
 * normal network chain. intercept checks eligibility, converts the request into a RequestX and
 * lets MixGateway filter it. Accepted requests are sent by the gateway, and its ResponseX is
 * rebuilt into an Apache HttpResponse with a JSON entity. When the gateway call throws,
 * handleGatewayException either ends the call with a ResourceException built by
 * toResourceException, or returns so intercept retries the original request through the chain.
 */
package com.nd.sdp.android.mixgateway.biz;

import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.Method;
import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.exeception.InternalException;
import com.nd.sdp.android.mixgateway.gateway.ErrorX;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.impl.io.EmptyInputStream;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import rx.Observable;
import rx.functions.Func2;

public class MixGatewayInterceptor implements Interceptor {
    private static final String TAG = "MixGatewayInterceptor";

    public MixGatewayInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HttpResponse intercept(@NonNull Chain chain) throws ResourceException {
        Logger.d(TAG, "start intercept");
        NetworkRequest originRequest = chain.getNetworkRequest();
        NetworkClient client = chain.getNetworkClient();
        HttpResponse response;

        // Ineligible requests go through the chain untouched, without being converted.
        if (!isSupportMixGateway(client, originRequest)) {
            response = chain.proceed(originRequest);
        } else {
            // convert internal header & body to external header & body and so on
            RequestX requestX = convertToRequestX(originRequest);

            // MixGateway decides per converted request; a false result sends the original request
            // through the chain instead.
            if (!MixGateway.instance().filter(requestX)) {
                response = chain.proceed(originRequest);
            } else {
                try {
                    response = performMixGatewayRequest(requestX);
                } catch (Exception e) {
                    // Any exception lands here, including the GatewayException thrown for a null
                    // ResponseX. handleGatewayException either rethrows it as a ResourceException,
                    // ending the call, or returns, and the original request is then sent through
                    // the normal chain.
                    e.printStackTrace();
                    Logger.e(TAG, "HttpResponse handleRequest, performMixGatewayRequest fail");

                    // handle Exception before super proceed
                    handleGatewayException(e);

                    // The chain's request delegate gets the security delegate's final pre-send
                    // handling before the fallback proceed.
                    IExtendedRequestDelegate requestDelegate = chain.getExtendedRequestDelegate();
                    SecurityDelegate.getInstance().finalHandleBeforeSend(requestDelegate);

                    response = chain.proceed(originRequest);
                }
            }
        }

        return response;
    }

    private boolean isSupportMixGateway(NetworkClient client, NetworkRequest request) {
        return MixGateway.instance().isRunning() &&
                !isSslRequest(client) &&
                request.getUrl().lastIndexOf("//") <= 8 &&
                isAcceptJson(request.getHeaders()) &&
                isBodyJsonOrNull(request);
    }

    private boolean isSslRequest(NetworkClient client) {
        // Reads the private mSslSocketFactory field of NetworkClientImpl by reflection, and a
        // non-null factory counts as SSL. Other client types, a missing field or denied access all
        // give false, so such requests stay eligible.
        if (client instanceof NetworkClientImpl) {
            Field field = null;
            try {
                field = NetworkClientImpl.class.getDeclaredField("mSslSocketFactory");
                field.setAccessible(true);
                SSLSocketFactory socketFactory = (SSLSocketFactory) field.get(client);

                if (socketFactory != null) {
                    return true;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private HttpResponse performMixGatewayRequest(RequestX requestX) throws GatewayException {
        Logger.i(TAG, "start performMixGatewayRequest");
        ResponseX responseX = MixGateway.instance().request(requestX);

        // A null response becomes a GatewayException caused by a NullPointerException; since that
        // cause is not an InternalException, handleGatewayException only logs it and intercept
        // falls back to the chain.
        if (responseX == null) {
            Logger.e(TAG, "HttpResponse performMixGatewayRequest: responseX is null, request => " + requestX.toString());
            throw new GatewayException(new NullPointerException("ResponseX is empty."));
        }

        // The gateway's status code and description become an HTTP/1.1 status line.
        BasicStatusLine statusLine = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1),
                responseX.getStatus(),
                responseX.getStatusDesc());

        BasicHttpResponse response = new BasicHttpResponse(statusLine);
        BasicHttpEntity entity = new BasicHttpEntity();

        if (responseX.getBody() == null) {
            // default Implementation of  EmptyHttpEntity
            entity.setContent(EmptyInputStream.INSTANCE);
            entity.setContentLength(0);
        } else {
            // The body String is encoded with the platform default charset, and its byte count is
            // set as the length, e.g. the body "{}" gives length 2.
            entity.setContent(new ByteArrayInputStream(responseX.getBody().getBytes()));
            entity.setContentLength(responseX.getBody().getBytes().length);
        }

        // The content type is always set to JSON in UTF-8, whatever the gateway returned.
        entity.setContentType("application/json;charset=UTF-8");
        response.setEntity(entity);

        return response;
    }

    private void handleGatewayException(Exception e) throws ResourceException {
        if (e instanceof GatewayException) {
            // Throws only for a GatewayException caused by an InternalException for which
            // isGatewayError() is false. Any other GatewayException is just logged, and any other
            // exception is ignored, so intercept falls back to the chain.
            if (e.getCause() instanceof InternalException && !((GatewayException) e).isGatewayError()) {
                throw MixGatewayInterceptor.toResourceException(e);
            }

            Logger.e(TAG, "聚合网关出错，请立即重试");
        }
    }

    private boolean isAcceptJson(List<Header> headers) {
        boolean isAcceptJson = false;

        if (headers != null) {
            for (Header header : headers) {
                // Header name and value must match exactly, so "accept" or "application/json;
                // charset=UTF-8" do not count; null headers also give false.
                if ("Accept".equals(header.getName()) &&
                        ("application/json".equals(header.getValue()) ||
                                "application/sdp+json".equals(header.getValue()))) {
                    isAcceptJson = true;
                    break;
                }
            }
        }

        if (!isAcceptJson) {
            Logger.i(TAG, "Header have no Accept = application/json");
        }

        return isAcceptJson;
    }

    private boolean isBodyJsonOrNull(NetworkRequest originRequest) {
        boolean isJsonBody = true;

        // Only requests with a body are checked. The body's MIME type must contain
        // "application/json" ignoring case, and a null MIME type fails; bodiless requests such as
        // GET always pass.
        if (hasOutput(originRequest)
                && (originRequest.getOutput().mimeType() == null
                || !originRequest.getOutput().mimeType().toLowerCase().contains("application/json"))) {
            isJsonBody = false;
            Logger.i(TAG, "mineType have no application/json");
        }

        return isJsonBody;
    }

    // method codes 1, 2 and 7 are POST, PUT and PATCH
    private boolean hasOutput(NetworkRequest originRequest) {
        // Shared by isBodyJsonOrNull and convertToRequestX, so the JSON check and the body copy
        // cover the same requests; other methods count as bodiless even when an output is set.
        return (originRequest.getMethod() == Method.POST ||
                originRequest.getMethod() == Method.PUT ||
                originRequest.getMethod() == Method.PATCH)
                && originRequest.getOutput() != null;
    }

    private RequestX convertToRequestX(NetworkRequest originRequest) {
        RequestX.Builder requestXBuilder = new RequestX.Builder()
                .url(originRequest.getUrl())
                .method(mapToMethod(originRequest.getMethod()));

        // scan folds the headers into one HashMap, and toBlocking().last() takes its final state;
        // when names repeat, the later header's value wins. Null or empty header lists add no
        // headers.
        if (originRequest.getHeaders() != null && !originRequest.getHeaders().isEmpty()) {
            requestXBuilder.headers(
                    Observable.from(originRequest.getHeaders())
                            .scan(new HashMap<String, String>(), new Func2<HashMap<String, String>, Header, HashMap<String, String>>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public HashMap<String, String> call(HashMap<String, String> headersMap, Header header) {
                                    headersMap.put(header.getName(), header.getValue());
                                    return headersMap;
                                }
                            }).toBlocking().last());
        }

        if (hasOutput(originRequest)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            try {
                // The whole body is buffered and decoded with the platform default charset.
                // Content-Type is taken from the output and Content-Length is the byte count, e.g.
                // 12 bytes gives "12". If writing fails, the error is logged and the request is
                // built without the body or these two headers.
                originRequest.getOutput().writeTo(baos);
                byte[] bytes = baos.toByteArray();
                requestXBuilder.body(new String(bytes));
                requestXBuilder.header("Content-Type", originRequest.getOutput().mimeType());
                requestXBuilder.header("Content-Length", String.valueOf(bytes.length));
            } catch (IOException e) {
                Logger.e(TAG, "RequestX convertToRequestX: " + e.getMessage());
                e.printStackTrace();
            }
        }

        return requestXBuilder.create();
    }

    private String mapToMethod(int code) {
        // Codes not listed below leave the name null, and that null is passed to the builder as
        // is.
        String method = null;

        switch (code) {
            case Method.GET: {
                method = "GET";
                break;
            }

            case Method.POST: {
                method = "POST";
                break;
            }

            case Method.PUT: {
                method = "PUT";
                break;
            }

            case Method.DELETE: {
                method = "DELETE";
                break;
            }

            case Method.HEAD: {
                method = "HEAD";
                break;
            }

            case Method.OPTIONS: {
                method = "OPTIONS";
                break;
            }

            case Method.TRACE: {
                method = "TRACE";
                break;
            }

            case Method.PATCH: {
                method = "PATCH";
                break;
            }

            default:
        }

        return method;
    }

    /**
     * 将MIX-GATEWAY异常转化成ResourceException
     *
     * @param e MIX-GATEWAY异常
     * @return ResourceException
     */
    public static ResourceException toResourceException(Exception e) {
        ResourceException resourceException;

        // A GatewayException with an InternalException cause keeps the gateway's status code and
        // the exception message. Otherwise the cause picks the status: UnknownHostException maps
        // to connection failed, SocketTimeoutException to timeout, and anything else to unknown.
        if (e instanceof GatewayException) {
            Status status;

            if (e.getCause() instanceof InternalException) {
                status = new Status(((GatewayException) e).getStatus().getCode(),
                        e.getMessage());
            } else {
                Throwable ioException = e.getCause();
                if (ioException instanceof UnknownHostException) {
                    status = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_FAILED;
                } else if (ioException instanceof SocketTimeoutException) {
                    status = Status.CONNECTOR_ERROR_NETWORK_CONNECTION_TIMEOUT;
                } else {
                    status = Status.CONNECTOR_ERROR_UNKNOWN;
                }

                LogHandler.d(TAG, "异常为：" + ioException.getMessage() + "，状态码为：" + status.getCode());
            }

            ExtraErrorInfo extraErrorInfo = null;
            ErrorX errorX = ((GatewayException) e).getErrorX();

            // When the gateway supplied an ErrorX, its code, message, request id, host id, server
            // time and raw response body are carried as extra error info; otherwise the extra info
            // stays null.
            if (errorX != null) {
                extraErrorInfo = new ExtraErrorInfo(
                        errorX.getCode(),
                        errorX.getMessage(),
                        errorX.getRequestId(),
                        errorX.getHostId(),
                        errorX.getServerTime(), null);
                extraErrorInfo.setJson(errorX.getResponseBody());
            }

            resourceException = new ResourceException(status);
            resourceException.setExtraErrorInfo(extraErrorInfo);
            // The gateway exception is kept as the cause.
            resourceException.initCause(e);
        } else {
            e.printStackTrace();
            Logger.w(TAG, "handle unknown exception");
            // Non-gateway exceptions become a generic unknown-status error with no cause or extra
            // info attached.
            resourceException = new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN);
        }

        return resourceException;
    }
}
