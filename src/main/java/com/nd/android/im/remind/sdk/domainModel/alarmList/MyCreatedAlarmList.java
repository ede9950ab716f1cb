/*
 * Serves the current user's created alarms for one business code. The first query pages through
 * the server, converts the beans, and stores the result in the cache that CreateAlarmCacheManager
 * shares per code. Later queries filter that cached list: running and finished alarms by interface
 * type, each sorted by its own comparator. onAlarmChanged applies pushed changes to the same
 * cache, removing deleted alarms and fetching and inserting others.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.android.im.remind.sdk.utils.AlarmSorterRemindTime;
import com.nd.android.im.remind.sdk.utils.AlarmSorterUpdateTime;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class MyCreatedAlarmList extends BaseAlarmList implements ICreatedAlarmList {
    private static final String TAG = "MyCreatedAlarmList";
    /**
     * Comparators used for ordering: running alarms by remind time, finished alarms by update
     * time.
     */
    private AlarmSorterRemindTime mSortRemindTime = new AlarmSorterRemindTime();
    private AlarmSorterUpdateTime mSortUpdateTime = new AlarmSorterUpdateTime();

    public MyCreatedAlarmList() {}
    public MyCreatedAlarmList(String pBizCode) {
        super(pBizCode);
    }

    @Override
    public Observable<List<ICreateRunningAlarm>> getRunning() {
        // Collects only ICreateRunningAlarm instances into a new list before sorting, so the
        // cached list's order is untouched; a null source list is passed on as null.
        return getAllCreated().map(new Func1<List<ICreateAlarm>, List<ICreateRunningAlarm>>() {
            @Override
            public List<ICreateRunningAlarm> call(List<ICreateAlarm> pAlarms) {
                if (pAlarms == null){
                    return null;
                }
                else{
                    List<ICreateRunningAlarm> runningList = new ArrayList<>();
                    for(ICreateAlarm alarm : pAlarms){
                        if (alarm instanceof ICreateRunningAlarm){
                            runningList.add((ICreateRunningAlarm)alarm);
                        }
                    }
                    Collections.sort(runningList, mSortRemindTime);
                    return runningList;
                }
            }
        });
    }

    @Override
    public Observable<List<ICreateFinishedAlarm>> getFinished() {
        // Same as getRunning, but for ICreateFinishedAlarm instances sorted with mSortUpdateTime.
        return getAllCreated().map(new Func1<List<ICreateAlarm>, List<ICreateFinishedAlarm>>() {
            @Override
            public List<ICreateFinishedAlarm> call(List<ICreateAlarm> pAlarms) {
                if (pAlarms == null){
                    return null;
                }
                else{
                    List<ICreateFinishedAlarm> finishList = new ArrayList<>();
                    for(ICreateAlarm alarm : pAlarms){
                        if (alarm instanceof ICreateFinishedAlarm){
                            finishList.add((ICreateFinishedAlarm)alarm);
                        }
                    }
                    Collections.sort(finishList, mSortUpdateTime);
                    return finishList;
                }
            }
        });
    }

    @Override
    public Observable<ICreateAlarm> get(final String pAlarmID) {
        // Linear scan that ignores case; it emits null instead of an error when the list is empty
        // or the ID is absent.
        return getAllCreated().map(new Func1<List<ICreateAlarm>, ICreateAlarm>() {
            @Override
            public ICreateAlarm call(List<ICreateAlarm> pICreateAlarms) {
                if (pICreateAlarms == null || pICreateAlarms.size() <= 0){
                    return null;
                }
                for(ICreateAlarm alarm : pICreateAlarms){
                    if (alarm.getAlarmID().equalsIgnoreCase(pAlarmID)){
                        return alarm;
                    }
                }
                return null;
            }
        });
    }

    @Override
    public Observable<ICreateAlarm> onAlarmChanged(final String pAlarmID, final DispatchAlarmChanged pChanged) {
        return Observable.create(new Observable.OnSubscribe<ICreateAlarm>() {
            @Override
            public void call(Subscriber<? super ICreateAlarm> pSubscriber) {
                Log.e(TAG,"onAlarmChanged:" + pAlarmID + " changed:" + pChanged.getBizCode());

                // Deleted status: look up the cached alarm, loading the cache if needed, then
                // remove it and emit it, or emit null if it was not cached.
                if (pChanged.getStatus().equalsIgnoreCase(AlarmStatus.Deleted.getValue())){
                    // Blocks the subscribing thread until the cache is available, since get may
                    // trigger the full server load.
                    ICreateAlarm oldAlarm = get(pAlarmID).toBlocking().first();
                    if (oldAlarm == null){
                        pSubscriber.onNext(null);
                        pSubscriber.onCompleted();
                    }
                    else{
                        delete(oldAlarm);
                        pSubscriber.onNext(oldAlarm);
                        pSubscriber.onCompleted();
                    }
                    return;
                }
                else {
                    try {
                        // Non-delete change: fetch the current detail, then add it only when the
                        // sender is the current user; otherwise the stream completes without
                        // emitting.
                        AlarmBean alarmBean = MyCreatedAlarmList.this.getHttpService().getDetail(pAlarmID);
                        if (alarmBean.getSender() == BusinessConfig.getInstance().getUserID()) {
                            // make sure the cache is loaded before adding to it
                            MyCreatedAlarmList.this.getAllCreated().toBlocking().first();
                            ICreateAlarm pAlarm = DataConverter.genCreateAlarmObjectFromBean(alarmBean);
                            // Without the load above, CreateAlarmCache.add would start a new list
                            // holding only this alarm, and getAllCreated would then treat that
                            // one-item list as fully loaded.
                            add(pAlarm);
                            pSubscriber.onNext(pAlarm);
                        }
                        pSubscriber.onCompleted();
                    } catch (DaoException pE) {
                        // On a fetch failure the subscriber receives the error.
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            }
        });
    }

    private Observable<List<ICreateAlarm>> getAllCreated(){
        // Cache hit is decided when this method is called, not at subscription, and the cached
        // list itself is emitted, so callers that change it change the cache.
        if (getAlarmCache().getAllCreatedList() != null){
            return Observable.just(getAlarmCache().getAllCreatedList());
        }
        else{
            // Cache miss: the server load runs on each subscription to this Observable and fills
            // the cache when it succeeds.
            return Observable.create(new Observable.OnSubscribe<List<ICreateAlarm>>() {

                @Override
                public void call(Subscriber<? super List<ICreateAlarm>> pSubscriber) {
                    try {
                        List<AlarmBean> beanList = getAllCreateAlarmFromServer();
                        // A null bean list means some page was invalid; the cache stays unloaded,
                        // so the next query retries.
                        if (beanList == null) {
                            pSubscriber.onError(new Exception("get Alarm data from server error"));
                        } else {
                            List<ICreateAlarm> alarmList = DataConverter.getCreateAlarmListFromBean(beanList);
                            if (alarmList == null) {
                                // An empty list still marks the cache as loaded, but the emitted
                                // value is the converter's null, which getRunning and getFinished
                                // pass on as null.
                                getAlarmCache().setAllCreatedList(new ArrayList<ICreateAlarm>());
                            } else {
                                getAlarmCache().setAllCreatedList(alarmList);
                            }
                            pSubscriber.onNext(alarmList);
                            pSubscriber.onCompleted();
                        }
                    }
                    catch (Exception e){
                        pSubscriber.onError(e);
                    }
                }
            });
        }

    }

    @Override
    public Boolean delete(ICreateAlarm pAlarm) {
        // Returns true for any non-null alarm, whether or not a cached entry matched.
        if (pAlarm == null){
            return false;
        }
        getAlarmCache().delete(pAlarm);
        return true;
    }

    @Override
    public Boolean add(ICreateAlarm pAlarm) {
        // Returns true both for a new entry and for a replacement of an existing ID.
        if (pAlarm == null || TextUtils.isEmpty(pAlarm.getAlarmID())){
            return false;
        }
        getAlarmCache().add(pAlarm);
        return true;
    }

    @Override
    public void clear() {
        // Unloads the shared cache for this business code, so the next query fetches from the
        // server again.
        getAlarmCache().clear();
    }

    private CreateAlarmCache getAlarmCache(){
        // Looked up on every call, so each instance with the same mBizCode reads and writes one
        // shared cache.
        return CreateAlarmCacheManager.getInstance().getCache(mBizCode);
    }

    // Pages through all created alarms; returns null if a response is invalid.
    private List<AlarmBean> getAllCreateAlarmFromServer() throws Exception {
        // Accumulates pages. For example, with a page size of 20 and 45 alarms on the server,
        // requests go out at offsets 0, 20 and 40, and the third page of 5 ends the loop with all
        // 45 alarms.
        List<AlarmBean> tempList = new ArrayList<>();
        int offset = 0;
        while(true) {
            AlarmBeanList resp = getHttpService().getCreatedList(mBizCode, offset, BusinessConfig.PageSize);
            // Any invalid response discards the pages already collected and makes the whole result
            // null.
            if (resp == null || resp.getAlarms() == null) {
                tempList = null;
                break;
            } else if (resp.getAlarms().size() <= 0) {
                break;
            } else {
                tempList.addAll(resp.getAlarms());
                // Advances by the number actually received, not by the requested page size.
                offset += resp.getAlarms().size();
                // A short page is taken to be the last one, which saves an extra request.
                if (resp.getAlarms().size() < BusinessConfig.PageSize) {
                    break;
                }
            }
        }
        return tempList;
    }
}
