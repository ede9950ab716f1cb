/*
 * Supplies the collection status for this client, either from a local cache or from the server,
 * depending on LoaderState's freshness check. getObservable wraps that choice in an Observable
 * that emits one QueryStateResp per subscription. The network path builds its own request from
 * device and app details and posts it through doNet. It normalizes the reply with judge and stores
 * it through LoaderState.syncContent, so later subscriptions can be answered from the cache.
 */
package com.nd.pluto.apm.net;

import android.content.Context;
import android.os.Build;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.torsavio.smartbaseutils.net.Retry;
import com.torsavio.smartbaseutils.utils.DeviceUtils;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.BaseQCDao;
import com.nd.apm.utils.AppUtils;
import com.nd.pluto.apm.cache.LoaderState;
import com.nd.pluto.apm.net.req.QueryStateReq;
import com.nd.pluto.apm.net.resp.QueryStateResp;

import rx.Observable;
import rx.Subscriber;

public class QueryStateDao extends BaseQCDao<QueryStateResp, QueryStateReq> {

    public QueryStateDao(Context context, PlutoApmConfig config) {
        super(context, config);
    }

    @Override
    protected String getResourceUri() {
        return config.getServerHost() + "/api/collect/status/query";
    }

    @Override
    protected QueryStateResp doNet(QueryStateReq request) throws MarsNetException {
        return post(request);
    }

    @Override
    public Observable<QueryStateResp> getObservable(final QueryStateReq request) {

        return Observable.create(new Observable.OnSubscribe<QueryStateResp>() {
            @Override
            public void call(Subscriber<? super QueryStateResp> subscriber) {
                // The freshness check runs on every subscription, so each retry below decides
                // again between network and cache.
                if (LoaderState.isOutOfTime(context)) {
                    MafLog.log("QueryState --> get by network");
                    getByNetwork(subscriber);
                } else {
                    MafLog.log("QueryState --> get by cache");
                    getByCache(subscriber);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3));
    }

    private void getByCache(Subscriber<? super QueryStateResp> subscriber) {
        QueryStateResp response = LoaderState.readContent(context);
        // With no cached content, a 404 reply is built. isRegistered then returns false, and
        // judge, since 404 > 0, replaces its data with the list that disables every type.
        if (response == null) {
            response = new QueryStateResp();
            response.setError_code(404);
            response.setMessage("");
            response.setSuccess(false);
            response.judge();
            subscriber.onNext(response);
        } else {
            response.judge();
            subscriber.onNext(response);
        }
    }

    private void getByNetwork(Subscriber<? super QueryStateResp> subscriber) {

        // The request passed to getObservable is not used here; a fresh one is filled from the app
        // version, device id and Build fields.
        QueryStateReq request = new QueryStateReq();
        request.setApp_version(AppUtils.getAppVersionName(context));
        request.setClient_brand(Build.BRAND);
        request.setClient_id(AppUtils.getDeviceID(context));
        request.setClient_model(Build.MODEL);
        // The platform API level number, sent as text.
        request.setSystem_version(String.valueOf(Build.VERSION .SDK_INT ));
        request.setIs_root(DeviceUtils.isRoot());

        try {
            QueryStateResp response = doNet(request);
            MafLog.log("server state : " + response.toString());
            // judge runs before syncContent, so a cached error reply already carries the
            // all-disabled list.
            response.judge();
            LoaderState.syncContent(context, response);
            subscriber.onNext(response);
        } catch (Exception e) {
            // Failures from doNet or from caching reach the subscriber as onError, which is what
            // triggers the retry.
            subscriber.onError(e);
        }
    }

}
