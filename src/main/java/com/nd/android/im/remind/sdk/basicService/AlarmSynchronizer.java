/*
 * Fetches the received alarms from the server page by page, puts them in the local alarm store,
 * loads alarm businesses that other components contribute, and passes the stored list to callers
 * as an Rx stream. A stored last update time decides between a full download from zero and an
 * incremental one. mSyncSuccess lets later calls answer from the store. mPublishSubject lets every
 * caller that arrives during a running sync share one result. After a logout, callbacks end the
 * stream with NormalTerminateException.
 */
package com.nd.android.im.remind.sdk.basicService;

import android.util.Log;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.exception.NormalTerminateException;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.basicService.utils.TimeUtils;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**
 * 从服务器同步整个消息
 */

public class AlarmSynchronizer {

    private static AlarmSynchronizer ourInstance  = new AlarmSynchronizer();
    /**
     * Set only after a server result has been stored; while it is true, syncData skips the
     * network.
     */
    private boolean mSyncSuccess                  = false;
    /**
     * Non-null only while a sync is running. A PublishSubject does not replay, so a caller must
     * subscribe before the result is emitted in order to receive it.
     */
    private PublishSubject<List<IReceiveAlarm>> mPublishSubject = null;

    public static AlarmSynchronizer getInstance() {
        return ourInstance;
    }

    private IAlarmStoreService getStorageService() {
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    private IAlarmHttpService getHttpService() {
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    public AlarmSynchronizer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Resetting the flag and emptying the store forces the next syncData call to go to the server.
     */
    public void clear() {
        mSyncSuccess = false;
        getStorageService().clear();
    }

    public boolean isSyncSuccess() {
        return mSyncSuccess;
    }

    public Observable<List<IReceiveAlarm>> syncData() {
        if(isSyncSuccess()) {
            // getAll runs at call time, so the stream carries a snapshot taken before anyone
            // subscribes.
            Observable<List<IReceiveAlarm>> resultOb = Observable.just(getStorageService().getAll());
            return resultOb;
        } else {
            if(mPublishSubject != null) {
                // A second caller during the same sync gets this subject instead of starting
                // another download.
                return mPublishSubject;
            } else {
                mPublishSubject = PublishSubject.create();
                Subscriber<SyncData> subscriber = new Subscriber<SyncData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The null check is needed because onNext drops the subject after a
                        // logout, and the source still completes afterwards.
                        if(mPublishSubject != null) {
                            mPublishSubject.onCompleted();
                            mPublishSubject = null;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // If the download fails while the user is logged in, the store is
                        // initialised without server data and businesses are still loaded. Callers
                        // receive whatever the store then holds and the stream completes normally.
                        // mSyncSuccess stays false, so the next syncData tries the server again.
                        synchronized (RemindManager.getInstance()) {
                            if(RemindManager.getInstance().isLogout()) {
                                mPublishSubject.onError(new NormalTerminateException());
                                mPublishSubject = null;
                            } else {
                                e.printStackTrace();
                                getStorageService().init(null);
                                //初始化业务
                                RemindBusinessLazyLoader.initBusinessFromOtherComponent();
                                mPublishSubject.onNext(getStorageService().getAll());
                                mPublishSubject.onCompleted();
                                mPublishSubject = null;
                            }
                        }
                    }

                    @Override
                    public void onNext(SyncData pSyncData) {
                        synchronized (RemindManager.getInstance()) {
                            if(RemindManager.getInstance().isLogout()) {
                                mPublishSubject.onError(new NormalTerminateException());
                                mPublishSubject = null;
                            }else {
                                //转换成消息
                                List<AlarmBean> beans = pSyncData.mBeanList;
                                List<IReceiveAlarm> recvList = DataConverter.genRecvAlarmListFromBean(beans);
                                getStorageService().init(recvList);
                                //初始化业务
                                RemindBusinessLazyLoader.initBusinessFromOtherComponent();
                                // The flag is set only once the store and businesses are ready.
                                // The saved update time becomes the start of the next incremental
                                // download.
                                mSyncSuccess = true;
                                //设置更新时间
                                BusinessConfig.getInstance().setLastAlarmUpdateTime(pSyncData.mUpdateTime);
                                mPublishSubject.onNext(getStorageService().getAll());
                            }
                        }
                    }
                };
                // The download runs on an io thread, and with no observeOn the subject also emits
                // on that thread, so subscribers that need the main thread must switch to it
                // themselves.
                getAllAlarmFromServer().subscribeOn(Schedulers.io()).subscribe(subscriber);
                return mPublishSubject;
            }
        }
    }

    /**
     * Emits one SyncData and then completes, or passes any exception to onError. A stored time of
     * zero or less selects a full download; a stored 1500 is passed as 1500 to every page request.
     */
    private Observable<SyncData> getAllAlarmFromServer() {
        return Observable.create(new Observable.OnSubscribe<SyncData>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super SyncData> pSubscriber) {
                try {
                    long lastUpdateTime = BusinessConfig.getInstance().getLastAlarmUpdateTime();
                    Log.e("guo", "getAllAlarmFromServer last updatetime:" + TimeUtils.getTimeString(lastUpdateTime));
                    if(lastUpdateTime <= 0) {
                        //全量刷新
                        SyncData data = fullUpdateAlarm();
                        pSubscriber.onNext(data);
                        pSubscriber.onCompleted();
                    } else {
                        //增量跟新
                        SyncData data = incrementUpdateAlarm(lastUpdateTime);
                        pSubscriber.onNext(data);
                        pSubscriber.onCompleted();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        });
    }

    //从某一时间开始更新
    private SyncData incrementUpdateAlarm(long pLastUpdateTime) throws Exception{
        return getAllAlarmBeanFromServer(pLastUpdateTime);
    }

    private SyncData fullUpdateAlarm() throws Exception {
       return getAllAlarmBeanFromServer(0);
    }

    /**
     * Requests pages until one is empty or shorter than the page size, collecting every bean and
     * the largest update time seen. With a page size of 20, pages of 20, 20 and 7 are fetched at
     * offsets 0, 20 and 40, and the page of 7 ends the loop. Each request sends the original
     * pUpdateTime, never the running maximum.
     */
    private SyncData getAllAlarmBeanFromServer(long pUpdateTime) throws Exception{
        int offset = 0;
        long lastUpdateTime = pUpdateTime;
        SyncData syncResult = new SyncData();
        while (true) {
            AlarmBeanList eventList = getHttpService().getReceivedList(offset
                                                    , BusinessConfig.PageSize
                                                    , pUpdateTime);
            // An empty first page leaves the list empty and the result time equal to pUpdateTime,
            // so an incremental sync that finds nothing keeps the stored time.
            if (eventList.getAlarms() == null || eventList.getAlarms().size() <= 0) {
                break;
            }

            Log.e("BaseRemind", "size:" + eventList.getAlarms().size());

            for(AlarmBean bean: eventList.getAlarms()) {
                Log.e("BaseRemind", bean.getBizCode() + " " + bean.getAlarmID() + " " + bean.getStatus() + " " + bean.getUpdateTime());
                // Because the tracked time starts at pUpdateTime it can only grow: beans at 1200
                // and 1800 after a start of 1500 give 1800.
                if(bean.getUpdateTime() > lastUpdateTime) {
                    lastUpdateTime = bean.getUpdateTime();
                }
                syncResult.mBeanList.add(bean);
            }

            if (eventList.getAlarms().size() < BusinessConfig.PageSize) {
                break;
            }
            offset += eventList.getAlarms().size();
        }
        syncResult.mUpdateTime = lastUpdateTime;
        return syncResult;
    }

    /**
     * Holds one download's result: all collected beans, and the newest update time among them, or
     * the starting time if none was newer.
     */
    private class SyncData {
        List<AlarmBean> mBeanList = new ArrayList<>();
        //更新到的最新的数据
        long            mUpdateTime = 0;

        SyncData() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
