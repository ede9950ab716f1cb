/*
 * Turns one finished or failed OkHttp call into a NetworkMonitorCell and saves it through
 * NetMonitorCache. The interceptor builds it with the request, the response or the thrown error,
 * the start time and the elapsed time, and runs it on an executor. doSave fills device and app
 * versions, network type, method, host, URL, size, status and headers, plus a stack trace on
 * failure.
 */
package com.nd.sdp.networkmonitor.okhttp;

import android.content.Context;

import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.base.BaseInsertDatabaseRunnable;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>OkHttp请求记录入库</p>
 */
public class ApmOKHttpInsertDatabaseRunnable extends BaseInsertDatabaseRunnable {
    private Request request;
    private Response response;
    private long startMillis;
    private long elapsed;
    private Throwable throwable;
    private String mUid;

    public ApmOKHttpInsertDatabaseRunnable(Context context, String uid,Request request, Response response, Throwable t, long startMillis, long elapsed) {
        super(context);
        this.request = request;
        this.response = response;
        this.startMillis = startMillis;
        this.elapsed = elapsed;
        this.throwable = t;
        this.mUid=uid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void doSave() {
        // Without a request nothing is recorded.
        if (request != null) {
            NetworkMonitorCell data = new NetworkMonitorCell();
            data.setSystem_version(AppUtils.getSystemVersion());
            data.setApp_version(AppUtils.getAppVersionName(context));
            data.setBuild_version(AppUtils.getAppVersion(context));
            data.setUid(mUid);
            data.setMethod(request.method());
            data.setElapsed(elapsed);
            data.setNetwork_type(AppUtils.isWifi(context) ? "Wifi" : "Mobile");
            data.setHostname(request.url().host());

            long requestContentLength = 0;
            try {
                if (request.body() != null) {
                    requestContentLength = request.body().contentLength();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // OkHttp reports -1 for an unknown body length, so the sum can go negative. A request
            // of -1 plus a response of -1 gives -2, which is clamped to 0, while -1 plus 500
            // records 499.
            long responseContentLength = 0;
            if (response != null && response.body() != null) {
                responseContentLength = response.body().contentLength();
            }
            long totalContentLength = requestContentLength + responseContentLength;
            if (totalContentLength < 0) {
                totalContentLength = 0;
            }
            data.setSize(totalContentLength);
            // -999 marks a call that produced no response.
            data.setStatus_code(response != null ? response.code() : -999);
            // The start is wall-clock time from the interceptor, while elapsed comes from a
            // separate monotonic clock.
            data.setTimestamp(startMillis);
            data.setUrl(request.url().toString());


            //请求头转为json
            Headers requestHeader = request.headers();
            int len = requestHeader.size();
            JSONObject headerJson = new JSONObject();
            for (int i = 0; i < len; i++) {
                try {
                    // Header names are JSON keys, so a repeated header keeps only its last value.
                    headerJson.put(requestHeader.name(i), requestHeader.value(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            data.setHeaders(headerJson.toString());
            //请求失败时记录异常堆栈
            if (throwable != null) {
                List<String> stackList = new ArrayList<>();
                // The "#okhttp#" marker goes first, ahead of the converted exception lines.
                stackList.add("#okhttp#");
                stackList.addAll(Utils.convertExceptionStack(throwable));
                data.setStack(stackList);
            }

            NetMonitorCache.save(context, data);
        }
    }
}
