/*
 * Uploads cached network records to the server in pages on a single background scheduler.
 * upload2Server runs at most one upload at a time, tracked by the uploadSubs field. It prunes
 * stale rows, counts what is to be sent, then repeatedly queries up to thirty rows and hands each
 * page to uploadData. uploadData posts them through a lazily created CollectNetworkDao and deletes
 * each sent row from the cache. After the loop the database is vacuumed and the subscription field
 * is cleared.
 */
package com.nd.sdp.networkmonitor.net;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.utils.RxSchedulers;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.greendao.NetMonitorCache;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * <p>网络上传捆绑工具</p>
 */
public class DataBundle {
    private static final int PAGE_SIZE=30;
    private CollectNetworkDao dao;
    private Subscription uploadSubs = null;

    public DataBundle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 上传当前sqlite中的网络数据
     * @param context
     * @param config
     * @param isFullQuantity 是否全量上传
     */
    public void upload2Server(final Context context, final PlutoApmConfig config, final boolean isFullQuantity){
        if(context==null){
            MafLog.log("context==null");
            return;
        }
        //判断当前上传是否在进行
        if (null != uploadSubs && !uploadSubs.isUnsubscribed()) {
            return;
        }
        uploadSubs = Observable.create(new Observable.OnSubscribe<List<NetworkMonitorCell>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<NetworkMonitorCell>> subscriber) {
                NetMonitorCache.clearOutOfDate(context);
                long uploadSize = 0;
                try {
                    uploadSize = NetMonitorCache.getQuerySize(context,isFullQuantity);
                } catch (Exception e) {
                    subscriber.onError(e);
                }


                MafLog.log(String.format("网络上传总计%d页",uploadSize));
                // Integer division comes first: 65 rows gives 65 / 30 = 2, so the loop below runs
                // for i = 0, 1 and 2, three pages of up to 30.
                int end = (int) Math.ceil(uploadSize / PAGE_SIZE * 1L);
                for (int i = 0; i <= end ; i++) {
                    try {
                        MafLog.log(String.format("开始上传第%s条",i));
                        // No offset is passed; rows sent in a pass are deleted by uploadData
                        // before the next query. A failed page only logs, so later pages still
                        // run.
                        List<NetworkMonitorCell> uploadData = NetMonitorCache.queryLimitData(context,PAGE_SIZE, isFullQuantity);
                        if(!ListUtils.isEmpty(uploadData)){
                            uploadData(context, config, uploadData);
                        }else{
                            MafLog.log("网络上传出现空");
                        }
                    } catch (Exception e) {
                        MafLog.log("网络上传出现错误"+e.getMessage());
                    }
                }
                NetMonitorCache.vacuum(context);
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
        }).subscribeOn(RxSchedulers.getSingleSchedulers())
                .subscribe(new Action1<List<NetworkMonitorCell>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(List<NetworkMonitorCell> networkMonitorCells) {
                        // Clearing the field lets the next upload2Server call start a new upload.
                        uploadSubs = null;
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        MafLog.log("网络上传出现错误"+throwable.getMessage());
                        uploadSubs = null;
                    }
                });
    }

    /**
     * 上传数据
     * @param config
     * @param uploadData
     */
    private void uploadData(Context context, PlutoApmConfig config, List<NetworkMonitorCell> uploadData) throws MarsNetException {
        // The DAO is built once with the first context and config and reused for later pages.
        if(dao==null){
            dao = new CollectNetworkDao(context, config);
        }

        // If the post throws, nothing below runs, so the page stays cached and the caller's loop
        // logs the error.
        dao.doRequest(CollectNetworkReq.newInstance(context, config, uploadData));
        //上传完清空
        for (NetworkMonitorCell info : uploadData) {
            // A row that fails to delete is skipped so the rest of the page is still cleared.
            try {
                NetMonitorCache.clearAlreadyUpload(context, info.getId());
            } catch (Exception e) {
                continue;
            }
        }
    }
}
