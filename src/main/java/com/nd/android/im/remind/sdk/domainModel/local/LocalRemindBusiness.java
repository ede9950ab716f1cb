/*
 * Business base for the local reminder scheme. The alarm-list and server-fetch members of the
 * alarm interface return null here, so reminders are reached only through getRemindList. That
 * method builds a LocalRemindListImpl for this business code on its first call and keeps it.
 */
package com.nd.android.im.remind.sdk.domainModel.local;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.base.BaseBusiness;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 * 基于本地闹铃的 一个业务的实现；
 *
 */
public abstract class LocalRemindBusiness extends BaseBusiness implements ILocalBusiness {

    private ILocalRemindList mRemindList = null;
    public LocalRemindBusiness(String pBizCode, String pBizName, int pBizResID) {
        super(pBizCode, pBizName, pBizResID);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callers get null and must check it before use; the same holds for the two methods below.
     */
    @Override
    public IReceivedAlarmList getReceivedAlarmList() {
        // not implement；
        return null;
    }

    @Override
    public ICreatedAlarmList getCreatedAlarmList() {
        // not implement；
        return null;
    }

    @Override
    public Observable<BaseAlarm> getAlarmFromServer(String pAlarmID) {
        // not implement；
        return null;
    }

    @Override
    public ILocalRemindList getRemindList() {
        // Created lazily with the database service from RemindServiceFactory; later calls return
        // the same list object.
        if (mRemindList == null) {
            IRemindDbService dbService = RemindServiceFactory.getInstance().getRemindDbService();
            mRemindList = new LocalRemindListImpl(mBizCode, dbService);
        }
        return mRemindList;
    }

    
    
}
