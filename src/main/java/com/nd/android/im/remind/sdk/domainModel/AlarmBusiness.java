/*
 * Base for one business line of the alarm and remind SDK, identified by a biz code, name and
 * resource ID. It builds on first request, then caches, the created and received alarm lists and
 * the created and received remind lists, each keyed by the biz code. It can also fetch a single
 * alarm from the server as an Observable. Services are looked up from the RemindServiceFactory
 * singleton on each use rather than held in fields, and getViewProvider is left to subclasses.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IAlarmHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.MyCreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.MyReceivedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.remindList.ICreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.IRecvRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.MyCreatedRemindList;
import com.nd.android.im.remind.sdk.domainModel.remindList.MyRecvRemindList;
import com.nd.android.im.remind.sdk.domainModel.user.IRemindBussiness;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public abstract class AlarmBusiness implements IAlarmBusiness, IRemindBussiness{
    /**
     * These defaults stay in place when the no-argument constructor is used.
     */
    protected String mBizCode = "";
    protected String mBizName = "";
    protected int mBizResID = 0;

    /**
     * Null means not yet built; the matching getter fills the field on first call and reuses it
     * afterwards.
     */
    protected ICreatedAlarmList mCreatedEventList = null;
    protected IReceivedAlarmList mReceivedEventList = null;

    protected ICreatedRemindList mCreatedRemindList = null;
    protected IRecvRemindList mRecvRemindList = null;

    public AlarmBusiness () {

    }

    public AlarmBusiness(String pBizCode, String pBizName, int pBizResID) {
        mBizCode = pBizCode;
        mBizName = pBizName;
        mBizResID = pBizResID;
    }

    @Override
    public String getBizCode() {
        return mBizCode;
    }

    @Override
    public String getBizName() {
        return mBizName;
    }

    @Override
    public boolean isEnable() {
        // Every business built on this class reports itself enabled unless a subclass overrides
        // this.
        return true;
    }

    @Override
    public int getBizResID() {
        return mBizResID;
    }

    @Override
    public ICreatedAlarmList getCreatedAlarmList() {

        // The list is built with the biz code held at this first call, and later calls return the
        // same instance.
        if (mCreatedEventList == null) {
            mCreatedEventList = new MyCreatedAlarmList(mBizCode);
        }

        return mCreatedEventList;
    }

    @Override
    public IReceivedAlarmList getReceivedAlarmList() {

        if (mReceivedEventList == null) {
            mReceivedEventList = new MyReceivedAlarmList(mBizCode);
        }

        return mReceivedEventList;
    }

    public IAlarmHttpService getHttpService() {
        // Fetched from the factory singleton on every call, so this object holds no service
        // reference.
        return RemindServiceFactory.getInstance().getAlarmHttpService();
    }

    @Override
    public Observable<BaseAlarm> getAlarmFromServer(final String pAlarmID) {

        // Nothing runs until subscription, and each subscriber triggers its own getDetail request
        // on the subscribing thread unless the caller applies a scheduler.
        return Observable.create(new Observable.OnSubscribe<BaseAlarm>() {
            @Override
            public void call(Subscriber<? super BaseAlarm> pSubscriber) {

                try {

                    // Blocking HTTP fetch; a DaoException skips onNext and onCompleted and goes to
                    // onError instead.
                    AlarmBean bean = getHttpService().getDetail(pAlarmID);

                    // The returned bean is wrapped in a BaseAlarm and emitted as the single item
                    // before completion.
                    BaseAlarm alarm = new BaseAlarm(bean);
                    pSubscriber.onNext(alarm);
                    pSubscriber.onCompleted();

                } catch (DaoException pE) {

                    pE.printStackTrace();

                    pSubscriber.onError(pE);
                }

            }
        });
    }

    @Override
    public ICreatedRemindList getCreatedRemindList() {

        if (mCreatedRemindList == null) {
            // Unlike the alarm lists, remind lists also receive the HTTP and database services
            // from the factory when they are built.
            mCreatedRemindList = new MyCreatedRemindList(mBizCode
                    , getRemindHttpService()
                    , getRemindDbService());
        }

        return mCreatedRemindList;
    }


    @Override
    public IRecvRemindList getReceivedRemindList() {

        if (mRecvRemindList == null) {
            mRecvRemindList = new MyRecvRemindList(mBizCode
                    , getRemindHttpService()
                    , getRemindDbService());
        }

        return mRecvRemindList;
    }

    /**
     * Protected so subclasses can supply other services; in this class it is called only when a
     * remind list is first built.
     */
    protected IRemindHttpService getRemindHttpService() {
        return RemindServiceFactory.getInstance().getRemindHttpService();
    }

    protected IRemindDbService getRemindDbService() {
        return RemindServiceFactory.getInstance().getRemindDbService();
    }


}
