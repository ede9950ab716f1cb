/*
 * An application-wide HTTP interceptor that times each REST call passing through the chain. For
 * calls that WhiteAccess allows, it schedules a MafInsertDatabaseRunnable on a shared executor to
 * save a monitor record. intercept forwards the request unchanged, then returns the original
 * response or rethrows the original exception, so monitoring does not change the call's outcome.
 * Only the record building and saving run off the calling thread.
 */
package com.nd.sdp.networkmonitor.rest;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.WhiteAccess;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

@Keep
public class RestDaoInterceptor implements Interceptor {

    private Context context;
    private ILoaderBridge loaderBridge;

    public RestDaoInterceptor(Context context, ILoaderBridge loaderBridge) {
        this.context = context;
        this.loaderBridge = loaderBridge;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public HttpResponse intercept(@NonNull Chain chain) throws ResourceException {

        // Wall-clock time becomes the record's timestamp. The duration comes from elapsedRealtime,
        // which is monotonic and unaffected by clock changes: readings of 5000 before and 5230
        // after give 230 ms.
        long startMillis = System.currentTimeMillis();
        long elapsed = SystemClock.elapsedRealtime();
        NetworkRequest request = chain.getNetworkRequest();
        HttpResponse response = null;
        try {
            response = chain.proceed(request);
            // A null response produces no record.
            if (response != null) {
                record(request, response, null, startMillis, SystemClock.elapsedRealtime() - elapsed);
            }
        } catch (ResourceException e) {
            record(request, null, e, startMillis, SystemClock.elapsedRealtime() - elapsed);
            // Rethrown after recording so callers still see the failure.
            throw e;
        }
        return response;
    }

    private void record(NetworkRequest request, HttpResponse response, ResourceException exception, long startMillis, long elapsed) {
        // Computed with the same precedence as the stored status code, and used here only for the
        // WhiteAccess decision.
        int code;
        if (exception != null) {
            code = exception.getStatus() != null ? exception.getStatus().getCode() : -999;
        } else if (response != null && response.getStatusLine() != null) {
            code = response.getStatusLine().getStatusCode();
        } else {
            code = -999;
        }
        // Without a bridge there is no config to filter by or take a uid from, so the call goes
        // unrecorded.
        if (null == loaderBridge) {
            return;
        }
        PlutoApmConfig apmConfig = loaderBridge.getPlutoApmConfig();
        if (WhiteAccess.pass(context, apmConfig, request.getUrl(), code)) {
            // The runnable receives the same measurements, so the saved record matches what the
            // filter saw.
            RxSchedulers.getMultiExecutorService().execute(new MafInsertDatabaseRunnable(context, apmConfig.getUid(), request, response, exception, startMillis, elapsed));
        }
    }

}
