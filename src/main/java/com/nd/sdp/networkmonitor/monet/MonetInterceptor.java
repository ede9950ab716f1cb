/*
 * Monet load listener that records failed HTTP loads. onError keeps only HttpReqException and asks
 * WhiteAccess.pass, using the current APM config, whether this URL and response code should be
 * recorded. Accepted failures go to a background runnable that writes them to the database, and
 * successful loads are ignored.
 */
package com.nd.sdp.networkmonitor.monet;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.apm.PlutoApmConfig;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.WhiteAccess;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.exception.HttpReqException;
import com.velsavan.android.monet.core.load.LoadResultCollector;

@Keep
// 此类 监管所有的失败Http

public class MonetInterceptor implements LoadResultCollector {

    private Context context;
    private ILoaderBridge bridge;

    public MonetInterceptor(Context context, ILoaderBridge bridge) {
        this.context = context;
        this.bridge = bridge;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(LoadRequest loadRequest, LoadResult loadResult) {
    }

    @Override
    public void onError(LoadRequest loadRequest, LoadException e) {
        // Other LoadException types, and a null e, are dropped without recording.
        if (e != null && e instanceof HttpReqException) {
            HttpReqException exception = (HttpReqException) e;
            // The config is read on each error, so nothing is recorded while the bridge returns
            // null.
            PlutoApmConfig apmConfig = bridge.getPlutoApmConfig();
            if (apmConfig != null && WhiteAccess.pass(context, apmConfig,loadRequest.getUrl(), exception.getResponseCode())) {
                // Saving runs on a shared executor so the Monet callback thread does no database
                // work.
                RxSchedulers.getMultiExecutorService().execute(new MonetInsertDatabaseRunnable(context, apmConfig.getUid(),loadRequest, exception));
            }
        }
    }
}
