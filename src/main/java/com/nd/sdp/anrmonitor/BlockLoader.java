/*
 * Registers the block monitor as an IQCLoader service and drives its lifecycle and uploads.
 * onCreate stores the bridge, stops any earlier BlockCanary, then installs and starts a new one
 * with a fresh BlockContext; onDestroy stops it. onUpload acts only for background, full-quantity
 * strategies. It then uploads all saved block packages over Wi-Fi through DataOperator, subscribed
 * on RxSchedulers.getSingleSchedulers(). uploadSubscription marks an upload in progress, so later
 * requests are skipped until a callback clears it.
 */
package com.nd.sdp.anrmonitor;

import android.content.Context;
import android.support.annotation.Keep;

import com.torsavio.smartbaseutils.net.network.NetworkChecker;
import com.nd.apm.IQCLoader;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.QCType;
import com.nd.apm.Strategy;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.anrmonitor.core.BlockCanary;

import rx.Subscription;
import rx.functions.Action1;

@Keep
@Service(IQCLoader.class)
public class BlockLoader implements IQCLoader {
    private static final String TAG = "BlockLoader";
    private BlockCanary blockCanary;
    private BlockContext blockContext;

    private ILoaderBridge bridge;
    private DataOperator dataUploader = new DataOperator();
    private NetworkChecker networkChecker;
    private Subscription uploadSubscription;

    @Override
    public void onCreate(Context context, ILoaderBridge bridge) {
        // The bridge is stored even when context is null, so onUpload can still read its config.
        this.bridge = bridge;
        if (null == context) {
            MafLog.log(TAG + " onCreate context is null");
            return ;
        }

        // A repeated onCreate first stops the running instance; a failure while stopping is logged
        // and does not block the reinstall.
        if (blockCanary != null) {
            try{
                blockCanary.stop();
            }catch (Exception e){
                MafLog.log(" blockCanary.stop error" );
            }
        }
        blockContext = new BlockContext(bridge);
        blockCanary = BlockCanary.install(context, blockContext);
        blockCanary.start();
    }

    @Override
    public void onRecycle(Context context) {

    }

    @Override
    public void onDestroy(Context context) {
        if (blockCanary != null) {
           blockCanary.stop();

        }
    }

    @Override
    public void onUpload(Context context, Strategy strategy) {
        if (null == strategy) {
            return;
        }

        // Both conditions are required; bridge is dereferenced here, so onCreate must have run
        // before any upload.
        if (strategy.getState() == Strategy.Opportunity.BACKGROUND && strategy.isFullQuantity()) {
            uploadCollectData(context, bridge.getPlutoApmConfig());
        }
    }

    @Override
    public QCType getType() {
        return QCType.BLOCK;
    }

    private void uploadCollectData(Context context, PlutoApmConfig config){
        if (null == context) {
            MafLog.log(TAG + " uploadCollectData context is null");
            return ;
        }

        if (networkChecker == null) {
            networkChecker = new NetworkChecker(context);
        }

        // On any non-Wi-Fi network the upload is skipped and the packages stay on disk for a later
        // call.
        if (networkChecker.isWifi(context)) {
            if (dataUploader == null) {
                dataUploader = new DataOperator();
            }

            // A non-null subscription means an earlier upload is still open; the success callback,
            // which runs for each emitted result, and the error callback both clear it so that a
            // later onUpload can start again.
            if (null == uploadSubscription) {
                uploadSubscription = dataUploader.uploadAll(context, config)
                    .subscribeOn(RxSchedulers.getSingleSchedulers())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            MafLog.log("upload block by all is success ");
                            uploadSubscription = null;
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MafLog.log("upload block by all is fail , " + (null == throwable ? "" : throwable.getMessage()));
                            uploadSubscription = null;
                        }
                    });
            } else {
                MafLog.log("upload block is running ");
            }
        } else {
            MafLog.log("upload block data ignore mobile");
        }
    }

}
