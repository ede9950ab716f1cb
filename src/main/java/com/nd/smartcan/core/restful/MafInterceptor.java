/*
 * An abstract OkHttp interceptor that uses the ClientResource pipeline to compute tracing headers
 * for requests sent outside it. For each request it builds a ClientResourceSimulate from the URL,
 * applies the options the subclass provides, and runs handleRequest to produce headers. It then
 * reports the trace id and URL to handTrace and copies every produced header onto the original
 * request before proceeding. Subclasses supply provideOptions and handTrace, and intercept is
 * final, so the order of these steps stays fixed.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.Header;

/**
 * 链路监控插件提交的 Interceptor 重新封装ClientResource 1-针对URL 2-针对IHC 3-针对maf的URL
 * 统一URL ,采取1方式 ,不再dns转换下面请求,只参与拦截处理.
 *
 */

public abstract class MafInterceptor implements Interceptor {

    static final String TAG = MafInterceptor.class.getSimpleName();

    /**
     * Off by default; it only gates the debug output from log().
     */
    boolean mShowLog = false;

    public MafInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void log(String tag, String logString) {
        if (mShowLog) {
            Logger.d(tag, logString);
        }
    }

    /**
     * Trace info
     */
    public static class TraceInfo {
        private String mTraceInfo;
        private String mOriginUrl;

        public String getTraceInfo() {
            return mTraceInfo;
        }

        public String getOriginUrl() {
            return mOriginUrl;
        }

        public TraceInfo(String traceInfo, String originUrl) {
            this.mTraceInfo = traceInfo;
            this.mOriginUrl = originUrl;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 提供maf options.
     *
     * @param originUrl origin url
     * @return open map
     */
    public abstract Map<String, Object> provideOptions(String originUrl);

    /**
     * callback tarce header.
     *
     * @param mTraceInfo trace info
     */
    public abstract void handTrace(TraceInfo mTraceInfo);

    /**
     * Maps an HTTP method name to the integer passed to handleRequest, from GET as 0 through PATCH
     * as 7. Matching is case-sensitive, so unknown names such as "CONNECT" or "get" fall back to
     * 0, the code for GET.
     */
    static int methodStringToInt(String method) {
        int methodInt;
        switch (method) {
            case "GET":
                methodInt = 0;
                break;
            case "POST":
                methodInt = 1;
                break;
            case "PUT":
                methodInt = 2;
                break;
            case "DELETE":
                methodInt = 3;
                break;
            case "HEAD":
                methodInt = 4;
                break;
            case "OPTIONS":
                methodInt = 5;
                break;
            case "TRACE":
                methodInt = 6;
                break;
            case "PATCH":
                methodInt = 7;
                break;
            default:
                methodInt = 0;
                break;
        }
        return methodInt;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        //拦截增加heads
        log(TAG, "intercept ...");

        Request originalRequest = chain.request();

        String method = originalRequest.method();
        log(TAG, "origin request =" + originalRequest.toString());

        //重新组装
        ClientResource cr = new ClientResourceSimulate(originalRequest.url().toString());
        Map<String, Object> options = provideOptions(originalRequest.url().toString());

        // 适配 retrofit mMafOption 为null
        int mafMethod = methodStringToInt(method);
        // Null options, which MafEasyInterceptor and MafNoobInterceptor return, leave the
        // resource's own options untouched.
        if (options != null) {
            cr.setOptions(options);
        }

        try {
            // A ResourceException, for example from a URI the resource rejects, is only logged;
            // the trace id and headers the resource holds afterwards are still used, and the
            // request still proceeds.
            cr.handleRequest(mafMethod, true);
        } catch (ResourceException e) {
            // 这个系列方法也是 追加了很多链路的消息头
            // 不合法的 URI，那么多半不能走到链路跟踪这一步,当做错误处理,就行了.
            Logger.e(TAG, e.getMessage());
        }
        String traceid = cr.getTraceId();
        log(TAG, "traceId=" + traceid);
        //TODO 考虑线程安全
        handTrace(new TraceInfo(traceid, originalRequest.url().toString()));

        List<Header> eHeaders = cr.getHeader();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        if (eHeaders != null) {
            for (Header header : eHeaders) {
                log(TAG, "header.name=" + header.getName() + " header.value=" + header.getValue());
                // header() replaces any existing value with the same name instead of adding a
                // second one, so the generated headers override the caller's.
                requestBuilder.header(header.getName(), header.getValue());
            }
        }

        Request request = requestBuilder.build();
        log(TAG, "new request =" + request.toString());
        // Only headers change; the method, URL and body of the original request are kept.
        return chain.proceed(request);
    }

    /**
     * 设置日志打印开关
     *
     * @param showLog 打印开关
     */
    public void setShowLog(boolean showLog) {
        mShowLog = showLog;
    }
}
