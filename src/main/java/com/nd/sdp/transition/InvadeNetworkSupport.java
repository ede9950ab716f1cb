/*
 * Builds network-monitoring records for requests, stores them through NetMonitorCache, and hands
 * out an OkHttp interceptor bound to a Context. collectNetwork is the entry point. On the main
 * thread it queues the work on an executor; on any other thread it saves inline. save fills a
 * NetworkMonitorCell from the request fields, device and app info, and the uid from the monitor
 * plugin's config. Nothing happens when the context is null.
 */
package com.nd.sdp.transition;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.utils.AppUtils;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.networkmonitor.Utils;
import com.nd.sdp.networkmonitor.base.BaseInsertDatabaseRunnable;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttp3Interceptor;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttpNetworkMonitorPlugin;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;

@Keep
public class InvadeNetworkSupport {
    public InvadeNetworkSupport() {

    }

    /**
     * Returns null for a null context, so callers must check before adding it to a client.
     * Otherwise each call creates a new interceptor with the context set.
     */
    @Nullable
    public static Interceptor getOkHttp3Interceptor(Context context) {
        Interceptor interceptor = null;
        if (context != null) {
            interceptor = new ApmOkHttp3Interceptor();
            ((ApmOkHttp3Interceptor) interceptor).setContext(context);
        }
        return interceptor;
    }


    public static void collectNetwork(final Context context,
                                      final String url,
                                      final String method,
                                      final String request_body,
                                      final int status_code,
                                      final long size,
                                      final long timestamp,
                                      final long elapsed,
                                      final List<String> stack,
                                      final JsonObject headers) {
        if (context != null) {
            // Compares the main looper's thread with the current thread so the save work never
            // runs on the UI thread.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                // The parameters are final so the anonymous runnable can capture them. The stack
                // list and headers object are captured by reference, so changes the caller makes
                // before the task reads them end up in the record.
                RxSchedulers.getMultiExecutorService().execute(new BaseInsertDatabaseRunnable(context) {
                    @Override
                    protected void doSave() {
                        save(context,
                                url,
                                method,
                                request_body,
                                status_code,
                                size,
                                timestamp,
                                elapsed,
                                stack,
                                headers);
                    }
                });
            } else {
                // Off the main thread the save runs synchronously, so the caller waits until
                // NetMonitorCache.save returns.
                save(context,
                        url,
                        method,
                        request_body,
                        status_code,
                        size,
                        timestamp,
                        elapsed,
                        stack,
                        headers);
            }
        }
    }


    private static void save(Context context, String url, String method, String request_body, int status_code,
                             long size, long timestamp, long elapsed, List<String> stack, JsonObject headers) {
        NetworkMonitorCell data = new NetworkMonitorCell();
        data.setSystem_version(AppUtils.getSystemVersion());
        data.setApp_version(AppUtils.getAppVersionName(context));
        data.setBuild_version(AppUtils.getAppVersion(context));
        // The uid is left unset when the plugin has no config.
        PlutoApmConfig apmConfig = ApmOkHttpNetworkMonitorPlugin.getConfig();
        if (apmConfig != null) {
            data.setUid(apmConfig.getUid());
        }

        // Null or empty strings are stored as empty strings, so these fields never hold null.
        data.setParams(TextUtils.isEmpty(request_body) ? "" : request_body);
        data.setMethod(TextUtils.isEmpty(method) ? "" : method);
        data.setElapsed(elapsed);
        data.setUrl(TextUtils.isEmpty(url) ? "" : url);
        // The host is derived only from a non-empty url; an empty url gives an empty hostname
        // without calling Utils.getHost.
        data.setHostname(TextUtils.isEmpty(url) ? "" : Utils.getHost(url));
        // Anything not reported as Wifi, including having no connection, is recorded as Mobile.
        data.setNetwork_type(AppUtils.isWifi(context) ? "Wifi" : "Mobile");
        data.setSize(size);
        data.setStatus_code(status_code);
        data.setTimestamp(timestamp);
        data.setHeaders(headers == null ? "" : headers.toString());
        // A null or empty stack is replaced by a new empty list.
        data.setStack(ListUtils.isEmpty(stack) ? new ArrayList<String>(0) : stack);
        NetMonitorCache.save(context, data);
    }
}
