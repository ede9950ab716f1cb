/*
 * Serves the current user's received alarms for one business code as RxJava observables. Each read
 * first subscribes to the shared synchronizer's syncData and, once it emits, reads running or
 * finished alarms from the local store service and sorts them. The by-ID lookups are built on
 * those sorted lists. Change notifications either delete the stored alarm, or fetch its details
 * over HTTP and store it again as a running, finished or rolled-back alarm, keeping system alarm
 * registrations and open dialogs in step. Deletion goes to the server and then the local store,
 * while add writes only locally.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.sdk.utils.AlarmSorterRemindTime;
import com.nd.android.im.remind.sdk.utils.AlarmSorterUpdateTime;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MyReceivedAlarmList extends BaseAlarmList implements IReceivedAlarmList {
    /**
     * Comparator that orders running alarms by remind time; one instance is shared across calls
     * and sorts the store's list in place.
     */
    private AlarmSorterRemindTime mSortRemindTime = new AlarmSorterRemindTime();
    /**
     * Comparator that orders finished alarms by update time, applied the same way.
     */
    private AlarmSorterUpdateTime mSortUpdateTime = new AlarmSorterUpdateTime();
    public MyReceivedAlarmList()
    {
        super();
    }

    /**
     * 构造器
     *
     * @param pBizCode 闹钟业务
     */
    public MyReceivedAlarmList(String pBizCode) {
        super(pBizCode);
    }

    /**
     * 获得本地存储服务
     *
     * @return 存储服务
     */
    private IAlarmStoreService getStoreService() {
        // Looked up from the factory singleton on every call rather than cached in a field.
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    /**
     * 获得正在执行的闹钟
     *
     * @return 闹钟列表（排序）
     */
    @Override
    public Observable<List<IRecvRunningAlarm>> getRunning() {
        // The list emitted by the synchronizer is ignored; its emission only makes the local store
        // read happen after syncing, and each emission triggers a new read filtered by mBizCode.
        return AlarmSynchronizer.getInstance().syncData()
            .flatMap(new Func1<List<IReceiveAlarm>, Observable<List<IRecvRunningAlarm>>>() {
                @Override
                public Observable<List<IRecvRunningAlarm>> call(List<IReceiveAlarm> pAlarms) {
                    List<IRecvRunningAlarm> result = getStoreService().getRunnings(mBizCode);
                    // A null from the store is passed on as a single null item, so subscribers
                    // must handle null rather than expect an empty list.
                    if (result == null)
                    {
                        return Observable.just(null);
                    }
                    // Sorts the list returned by the store in place, so callers receive it ordered
                    // by remind time.
                    Collections.sort(result, mSortRemindTime);
                    return Observable.just(result);
                }
            });

    }

    @Override
    public Observable<List<IRecvFinishedAlarm>> getFinished() {
        // Same sync-then-read pattern as getRunning, but for finished alarms ordered by update
        // time.
        return AlarmSynchronizer.getInstance().syncData()
            .flatMap(new Func1<List<IReceiveAlarm>, Observable<List<IRecvFinishedAlarm>>>() {
                @Override
                public Observable<List<IRecvFinishedAlarm>> call(List<IReceiveAlarm> pAlarms) {
                    List<IRecvFinishedAlarm> result = getStoreService().getFinished(mBizCode);
                    if (result == null)
                    {
                        return Observable.just(null);
                    }
                    Collections.sort(result, mSortUpdateTime);
                    return Observable.just(result);
                }
            });
    }


    @Override
    public Observable<IRecvRunningAlarm> getRunningByID(final String pAlarmID) {
        // Reuses getRunning, so each lookup triggers a full sync, store read and sort before the
        // scan.
        return getRunning()
            .flatMap(new Func1<List<IRecvRunningAlarm>, Observable<IRecvRunningAlarm>>() {
                @Override
                public Observable<IRecvRunningAlarm> call(List<IRecvRunningAlarm> pRunnings) {
                    // A null or empty running list emits null instead of an error.
                    if (pRunnings == null || pRunnings.size() <= 0)
                    {
                        return Observable.just(null);
                    }

                    for(IRecvRunningAlarm one : pRunnings)
                    {
                        // The match ignores case, so IDs "A1" and "a1" are treated as equal, and
                        // the first match in remind-time order wins.
                        if (one.getAlarmID().equalsIgnoreCase(pAlarmID))
                        {
                            return Observable.just(one);
                        }
                    }
                    // An ID with no match emits null rather than failing the stream.
                    return Observable.just(null);
                }
            });
    }

    /**
     * 根据alarmID获得已结束的闹钟
     *
     * @param pAlarmID 闹钟ID
     * @return 闹钟对象（找不到时为null）
     */
    @Override
    public Observable<IRecvFinishedAlarm> getFinishByID(final String pAlarmID) {
        // Same as getRunningByID, scanning finished alarms in update-time order.
        return getFinished()
            .flatMap(new Func1<List<IRecvFinishedAlarm>, Observable<IRecvFinishedAlarm>>() {
                @Override
                public Observable<IRecvFinishedAlarm> call(List<IRecvFinishedAlarm> pFinishes) {
                    if (pFinishes == null || pFinishes.size() <= 0)
                    {
                        return Observable.just(null);
                    }

                    for(IRecvFinishedAlarm one : pFinishes)
                    {
                        if (one.getAlarmID().equalsIgnoreCase(pAlarmID))
                        {
                            return Observable.just(one);
                        }
                    }
                    return Observable.just(null);
                }
            });
    }

    /**
     * 根据alarmID获得闹钟
     * @param pAlarmID 闹钟ID
     * @return 闹钟对象
     */
    @Override
    public Observable<IReceiveAlarm> get(final String pAlarmID) {
        // Unlike the list reads, this store lookup is by ID alone and does not filter on mBizCode;
        // a missing alarm is emitted as null.
        return AlarmSynchronizer.getInstance().syncData()
            .flatMap(new Func1<List<IReceiveAlarm>, Observable<IReceiveAlarm>>() {
                @Override
                public Observable<IReceiveAlarm> call(List<IReceiveAlarm> pIReceiveAlarms) {
                    IReceiveAlarm alarm = getStoreService().getByAlarmID(pAlarmID);
                    return Observable.just(alarm);
                }
            });
    }

    /**
     * 当alarm数据发生变化
     *
     * @param pAlarmID          alarm对象id
     * @param pChanged 变化的数据（状态为Deleted表示删除）
     * @return 新的闹钟对象
     */

    @Override
    public Observable<IReceiveAlarm> onAlarmChanged(final String pAlarmID, final DispatchAlarmChanged pChanged) {
        // Nothing runs until subscription, and the work, including the HTTP call, happens on the
        // subscribing thread unless a scheduler is applied.
        return Observable.create(new Observable.OnSubscribe<IReceiveAlarm>() {
            @Override
            public void call(Subscriber<? super IReceiveAlarm> pSubscriber) {
                // The status comparison ignores case. A Deleted notification is handled entirely
                // from the local store without contacting the server.
                if (pChanged.getStatus().equalsIgnoreCase(AlarmStatus.Deleted.getValue())) {
                    IReceiveAlarm alarm = getStoreService().getByAlarmID(pAlarmID);
                    if (alarm == null)
                    {
                        // An alarm that is not stored locally still ends the stream normally,
                        // emitting null first.
                        pSubscriber.onNext(null);
                        pSubscriber.onCompleted();
                    } else {
                        getStoreService().delete(alarm);

                        Log.e("remind", "delete:"+alarm.getAlarmID());
                        // The cast assumes the store returns BaseReceiveAlarm instances; any other
                        // IReceiveAlarm type would throw ClassCastException here.
                        AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), (BaseReceiveAlarm)alarm);
                        pSubscriber.onNext(alarm);
                        pSubscriber.onCompleted();
                    }


                } else {
                    try {
                        // For every other status, the current state is fetched from the server,
                        // and the notification's own status is not used further.
                        AlarmBean bean = getHttpService().getDetail(pAlarmID);
                        // Only alarms whose receiver equals the current user ID are stored and
                        // emitted; for any other receiver, the stream completes with no item.
                        if(bean.getReceiver() == BusinessConfig.getInstance().getUserID())
                        {
                            BaseReceiveAlarm alarm = null;
                            if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Created.getValue())){
                                Log.e("remind","Created:"+bean.getAlarmID());
                                alarm = new ReceiveRunningAlarm(bean);
                                getStoreService().add(alarm);
                                // Any existing registration is removed before registering, so a
                                // re-created alarm is registered afresh with the bean's latest
                                // data.
                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), alarm);
                                AlarmEventFactory.INSTANCE.registerAlarm(BusinessConfig.getInstance().getContext(), alarm);
                            } else  if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Finished.getValue())){
                                alarm = new ReceiveFinishedAlarm(bean);
                                getStoreService().add(alarm);
                                Log.e("remind","Finished:"+alarm.getAlarmID());
                                // A finished alarm is stored and only unregistered, so it will not
                                // fire again.
                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), alarm);
                            } else  if (bean.getStatus().equalsIgnoreCase(AlarmStatus.Rollback.getValue())){
                                alarm = new BaseReceiveAlarm(bean);
                                getStoreService().add(alarm);
                                Log.e("remind","Finished:"+alarm.getAlarmID());
                                AlarmEventFactory.INSTANCE.unregisterAlarm(BusinessConfig.getInstance().getContext(), alarm);
                                // A rolled-back alarm is also removed from the dialog manager, so
                                // any dialog it has open is cleared.
                                AlarmDialogManager.INSTANCE.removeAlarm(alarm);
                            }

                            // If the status is none of Created, Finished or Rollback, nothing is
                            // stored and null is emitted.
                            pSubscriber.onNext(alarm);

                        }

                        pSubscriber.onCompleted();

                    } catch (DaoException pE) {
                        // On DaoException the error is logged and passed to onError.
                        Log.e("remind", "received list failed:"+pE.getMessage());
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            }
        });
    }

    /**
     * 删除闹钟
     * @param pAlarm 闹钟对象
     * @return 返回是否删除成功
     */
    @Override
    public Observable<Boolean> delete(final IReceiveAlarm pAlarm) {
        // A null alarm yields false without any server or store call.
        if (pAlarm == null) {
            return Observable.just(false);
        }

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {

                    // The server delete runs first. If it throws, the local copy is kept and the
                    // error goes to onError, so true means both steps succeeded.
                    getHttpService().delete(pAlarm.getAlarmID());
                    getStoreService().delete(pAlarm);
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        });
    }

    @Override
    public Observable<Boolean> add(final IReceiveAlarm pAlarm) {
        // TextUtils.isEmpty treats a null ID as empty, so alarms without an ID are rejected with
        // false.
        if (pAlarm == null || TextUtils.isEmpty(pAlarm.getAlarmID())) {
            return Observable.just(false);
        }

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {

                    // Only the local store is written; nothing is sent to the server and no alarm
                    // registration is made here.
                    getStoreService().add(pAlarm);
                    pSubscriber.onNext(true);
                    pSubscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    pSubscriber.onError(e);
                }
            }
        });
    }

}
