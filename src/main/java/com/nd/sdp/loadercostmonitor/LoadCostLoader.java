/*
 * Registered as an IQCLoader service, it keeps the bridge passed to onCreate. When onUpload gets a
 * strategy that is in the background state and full-quantity, it starts an asynchronous upload of
 * load-cost benchmarks through CollectLoadCostPresenter, using the config read from that bridge.
 * The upload subscribes on the single scheduler from RxSchedulers and only logs each response or
 * error, so nothing reaches the caller. onCreate must run before onUpload, because with a null
 * bridge onUpload does nothing.
 */
package com.nd.sdp.loadercostmonitor;

import android.content.Context;
import android.support.annotation.Keep;

import com.nd.apm.IQCLoader;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.QCType;
import com.nd.apm.Strategy;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.collect.resp.CollectionResp;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.loadercostmonitor.out.CollectLoadCostPresenter;

import rx.functions.Action1;

@Keep
@Service(IQCLoader.class)
public class LoadCostLoader implements IQCLoader {

    private final String TAG = getClass().getSimpleName();

    private ILoaderBridge bridge;
    private CollectLoadCostPresenter presenter = new CollectLoadCostPresenter();

    @Override
    public void onCreate(Context context, ILoaderBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onUpload(Context context, Strategy strategy) {

        // Both checks are needed because the config comes from the bridge and the strategy decides
        // whether to upload; if either is null, the upload is skipped without any log.
        if (bridge != null && strategy != null) {

            if (strategy.getState() == Strategy.Opportunity.BACKGROUND && strategy.isFullQuantity()) {
                uploadCollectData(context, bridge.getPlutoApmConfig());
            }
        }

    }

    @Override
    public void onRecycle(Context context) {

    }

    @Override
    public void onDestroy(Context context) {

    }

    @Override
    public QCType getType() {
        return QCType.LOADCOST;
    }


    private void uploadCollectData(Context context, PlutoApmConfig config) {

        if (context == null) {
            MafLog.log("context is null");
            return;
        }

        if (presenter == null) {
            presenter = new CollectLoadCostPresenter();
        }
        // The returned Subscription is not kept, so nothing in this class can unsubscribe a
        // running upload, and onRecycle and onDestroy leave it running.
        presenter.getCollectLoadCostListObservable(context, config).subscribeOn(
                RxSchedulers.getSingleSchedulers()).subscribe(new Action1<CollectionResp>() {
            @Override
            public void call(CollectionResp resp) {
                MafLog.log(resp.toString());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // This falls back to a fixed text when the throwable or its message is null, so
                // the log call always gets a string.
                MafLog.log(throwable != null && throwable.getMessage() != null ? throwable.getMessage() : "un...");
            }
        });

    }


}
