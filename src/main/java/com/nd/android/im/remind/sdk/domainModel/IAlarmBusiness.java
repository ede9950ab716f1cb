/*
 * Contract for a business exposing created and received alarm lists and a server lookup of one
 * alarm by ID, on top of IBusinessInfo.
 */
package com.nd.android.im.remind.sdk.domainModel;

import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.ICreatedAlarmList;
import com.nd.android.im.remind.sdk.domainModel.alarmList.IReceivedAlarmList;

import rx.Observable;

public interface IAlarmBusiness extends IBusinessInfo {

    ICreatedAlarmList getCreatedAlarmList();

    IReceivedAlarmList getReceivedAlarmList();


    Observable<BaseAlarm> getAlarmFromServer (String pAlarmID);

}
