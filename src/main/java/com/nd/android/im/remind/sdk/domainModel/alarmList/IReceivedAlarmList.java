/*
 * Contract for the list of alarms the user received. Every operation, including add and delete,
 * returns an rx Observable. Besides a general lookup by ID, it has lookups that target only
 * finished or only running alarms.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public interface IReceivedAlarmList extends Serializable {
    Observable<List<IRecvRunningAlarm>> getRunning();

    Observable<List<IRecvFinishedAlarm>> getFinished();

    Observable<IReceiveAlarm> get(String pAlarmID);

    Observable<IRecvFinishedAlarm> getFinishByID(String pAlarmID);

    Observable<IRecvRunningAlarm> getRunningByID(String pAlarmID);

    Observable<IReceiveAlarm> onAlarmChanged(String pAlarmID, DispatchAlarmChanged pChanged);

    Observable<Boolean> add(IReceiveAlarm pAlarm);

    Observable<Boolean> delete(IReceiveAlarm pAlarm);
}
