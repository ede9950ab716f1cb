/*
 * Contract for the list of alarms the user created. Queries return rx Observables, while add,
 * delete and clear act synchronously and report their result directly.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import com.nd.android.im.remind.appFactory.event.DispatchAlarmChanged;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;

import java.io.Serializable;
import java.util.List;

import rx.Observable;

public interface ICreatedAlarmList extends Serializable {
    Observable<List<ICreateRunningAlarm>> getRunning();

    Observable<List<ICreateFinishedAlarm>> getFinished();

    Observable<ICreateAlarm> get(String pAlarmID);

    /**
     * Applies a pushed change for one alarm and emits the resulting alarm.
     */
    Observable<ICreateAlarm> onAlarmChanged(String pAlarmID, DispatchAlarmChanged pChanged);

    Boolean add(ICreateAlarm pAlarm);

    Boolean delete(ICreateAlarm pAlarm);

    void clear();
}
