/*
 * OkHttp interceptor that tags each request with Pinpoint trace headers and records its outcome
 * for network monitoring. It takes its context, config and uid from
 * ApmOkHttpNetworkMonitorPlugin's static state. When no context is available, the request passes
 * through unchanged and unrecorded. Recording happens after the call succeeds or throws an
 * IOException, and the database write is handed to a background executor.
 */
package com.nd.sdp.networkmonitor.okhttp;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.Keep;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.utils.AppUtils;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.WhiteAccess;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>OkHttp拦截器</p>
 */
@Keep
@Service(Interceptor.class)
public class ApmOkHttp3Interceptor implements Interceptor {
    private Context context;

    public ApmOkHttp3Interceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // An explicitly set context wins; otherwise the one stored by the plugin's register call
        // is used.
        if (context == null) {
            context = ApmOkHttpNetworkMonitorPlugin.getContext();
        }
        if (context == null) {
            Request request = chain.request();
            Response response = chain.proceed(request);
            return response;
        }

        long startMillis = System.currentTimeMillis();
        // elapsedRealtime is a monotonic millisecond clock, so elapsed time is unaffected by
        // wall-clock changes.
        long startTimeNanos = SystemClock.elapsedRealtime();

        Headers headers = chain.request().headers();
        int len = headers != null ? headers.size() : 0;
        boolean isPoint = false;
        for (int i = 0; i < len; i++) {
            // The match is case-sensitive; a request already carrying a trace ID keeps its trace
            // headers untouched.
            if ("Pinpoint-TraceID".equals(headers.name(i))) {
                isPoint = true;
            }
        }

        Request.Builder newBuilder = chain.request().newBuilder();
        if(!isPoint){
            String app = "unknown";
            try {
                // The app name falls back to "unknown" and is URL-encoded before being placed in
                // the header value.
                app = AppUtils.getAppName(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            newBuilder.addHeader("Pinpoint-ProxyApp", Utils.getPinpoint_ProxyApp(Uri.encode(app)))
                    .addHeader("Pinpoint-TraceID", Utils.getPinpoint_TraceID())
                    .addHeader("Pinpoint-SpanID", Utils.getPinpoint_SpanID());
        }
        Request request = newBuilder.build();
        try {
            Response response = chain.proceed(request);
            if (response != null) {
                record(request, response, null, startMillis, SystemClock.elapsedRealtime() - startTimeNanos);
            }
            return response;
        } catch (IOException e) {
            // The failure is recorded with no response and then rethrown, so callers see the same
            // error.
            record(request, null, e, startMillis, SystemClock.elapsedRealtime() - startTimeNanos);
            throw e;
        }
    }
    private void record(Request request, Response response, Throwable t, long startMillis, long elapsed) {
        PlutoApmConfig config = ApmOkHttpNetworkMonitorPlugin.getConfig();
        if (config != null) {
            String url = request.url().url().getPath();
            // -999 marks a failure and matches the code the database runnable stores when there is
            // no response.
            int code = response != null && t == null ? response.code() : -999;
            // Only calls that WhiteAccess passes for this path and code are saved; without a
            // config nothing is recorded.
            if (WhiteAccess.pass(context, config, url, code)) {
                RxSchedulers.getMultiExecutorService().execute(new ApmOKHttpInsertDatabaseRunnable(context, config.getUid(), request, response, t, startMillis, elapsed));
            }
        }
    }
}
