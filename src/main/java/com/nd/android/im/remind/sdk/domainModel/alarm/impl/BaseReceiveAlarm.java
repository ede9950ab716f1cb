/*
 * Base for alarms the current user received. It adds a local id and a remind delay that live only
 * in this object, plus access to the alarm storage service and the remind HTTP service. Both
 * services are fetched from the RemindServiceFactory singleton on every call.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.RemindServiceFactory;
import com.nd.android.im.remind.sdk.basicService.dao.IAlarmStoreService;
import com.nd.android.im.remind.sdk.basicService.dao.http.IRemindHttpService;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.sdp.imapp.fix.Hack;

public class BaseReceiveAlarm extends BaseAlarm implements IReceiveAlarm{

    /**
     * Stays 0 until setAlarmLocalID is called; it is not read from the AlarmBean.
     */
    protected long mAlarmLocalID = 0;
    /**
     * ReceiveRunningAlarm.remindMeLater stores an absolute trigger time in epoch milliseconds
     * here, not a length of time.
     */
    private long mRemindDelay = 0;

    public BaseReceiveAlarm() {
    }

    public BaseReceiveAlarm(AlarmBean data) {
        super(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected IAlarmStoreService getStorageService(){
        return RemindServiceFactory.getInstance().getAlarmStorageService();
    }

    protected IRemindHttpService getRemindHttpService(){
        return RemindServiceFactory.getInstance().getRemindHttpService();
    }


	@Override
    public long getAlarmLocalID() {
        return mAlarmLocalID;
    }

    
    public void setAlarmLocalID(long pAlarmLocalID) {
		mAlarmLocalID = pAlarmLocalID;
	}

	public long getRemindDelay() {
        return mRemindDelay;
    }

	public void setRemindDelay(long pRemindDelay) {
		mRemindDelay = pRemindDelay;
	}
}
