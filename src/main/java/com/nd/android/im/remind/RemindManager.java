package com.nd.android.im.remind;

import com.nd.android.im.remind.sdk.basicService.AlarmSynchronizer;
import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.factory.AlarmEventFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * The reminder SDK's entry: holds the businesses that raise alarms (by biz code), starts the
 * alarm sync at login and stops it at logout.
 */
public class RemindManager {

    private static final RemindManager INSTANCE = new RemindManager();

    private final Map<String, IAlarmBusiness> mBusinesses = new LinkedHashMap<>();
    private volatile boolean mLogout = true;

    private RemindManager() {
    }

    public static RemindManager getInstance() {
        return INSTANCE;
    }

    /**
     * After login: fetches the received alarms and puts the running ones that are not expired on
     * the system alarm clock.
     */
    public void init() {
        synchronized (this) {
            mLogout = false;
        }
        AlarmSynchronizer.getInstance().syncData()
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<List<IReceiveAlarm>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<IReceiveAlarm> pAlarms) {
                        registerRunningAlarms(pAlarms);
                    }
                });
    }

    private void registerRunningAlarms(List<IReceiveAlarm> pAlarms) {
        if (pAlarms == null) {
            return;
        }
        for (IReceiveAlarm alarm : pAlarms) {
            if (alarm instanceof IRecvRunningAlarm && alarm instanceof BaseReceiveAlarm
                    && !((IRecvRunningAlarm) alarm).isExpired()) {
                AlarmEventFactory.INSTANCE.registerAlarm(BusinessConfig.getInstance().getContext(),
                        (BaseReceiveAlarm) alarm);
            }
        }
    }

    /**
     * At logout: drops the synced alarms and the services bound to the old user.
     */
    public synchronized void logout() {
        mLogout = true;
        AlarmSynchronizer.getInstance().clear();
        RemindServiceFactory.getInstance().clear();
    }

    public synchronized boolean isLogout() {
        return mLogout;
    }

    /**
     * Registers (or replaces) the business of the given biz code.
     */
    public void registerBussiness(IAlarmBusiness pBusiness) {
        if (pBusiness == null || pBusiness.getBizCode() == null) {
            return;
        }
        synchronized (mBusinesses) {
            mBusinesses.put(pBusiness.getBizCode(), pBusiness);
        }
    }

    public IAlarmBusiness getAlarmBusiness(String pBizCode) {
        if (pBizCode == null) {
            return null;
        }
        synchronized (mBusinesses) {
            return mBusinesses.get(pBizCode);
        }
    }

    /**
     * @param pBizCodeHash the hash of a biz code (the view type of the alarm pager)
     */
    public IAlarmBusiness getAlarmBusiness(int pBizCodeHash) {
        synchronized (mBusinesses) {
            for (IAlarmBusiness business : mBusinesses.values()) {
                if (business.getBizCode().hashCode() == pBizCodeHash) {
                    return business;
                }
            }
        }
        return null;
    }

    /**
     * @return the registered businesses, once the alarms are synced (so the businesses of other
     * components are loaded)
     */
    public Observable<List<IAlarmBusiness>> getAllBusinessObservable() {
        return Observable.create(new Observable.OnSubscribe<List<IAlarmBusiness>>() {
            @Override
            public void call(Subscriber<? super List<IAlarmBusiness>> pSubscriber) {
                pSubscriber.onNext(getAllBusiness());
                pSubscriber.onCompleted();
            }
        });
    }

    private List<IAlarmBusiness> getAllBusiness() {
        synchronized (mBusinesses) {
            return new ArrayList<>(mBusinesses.values());
        }
    }

    public IReceiveAlarm getReceiveAlarm(String pAlarmID) {
        return getStorageService().getByAlarmID(pAlarmID);
    }

    public IAlarmStoreService getStorageService() {
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    public IRemindDbService getRemindDbService() {
        return RemindServiceFactory.getInstance().getRemindDbService();
    }
}
