/*
 * Defines the alarm store contract. It covers syncing a batch of received alarms into storage,
 * reading all alarms or those for one biz code, and splitting them into running and finished. It
 * also covers lookup by alarm id, adding and deleting single alarms, and keeping "recent" records
 * keyed by biz, user id and user type. It extends Serializable.
 */
package com.nd.android.im.remind.sdk.basicService.dao;

import com.nd.android.im.remind.sdk.basicService.dao.db.IAlarmDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;

import java.io.Serializable;
import java.util.List;

public interface IAlarmStoreService extends Serializable {

    IAlarmDbService getDbService();

    void init(List<IReceiveAlarm> pList);

    /**
     * May return null when nothing is stored.
     */
    List<IReceiveAlarm> getAll();

    List<IRecvRunningAlarm> getRunnings(String pBizCode);

    List<IRecvFinishedAlarm> getFinished(String pBizCode);

    List<IReceiveAlarm> get(String pBizCode);

    IReceiveAlarm getByAlarmID(String pAlarmID);

    void add(IReceiveAlarm pAlarm);

    void delete(IReceiveAlarm pAlarm);

    RecentNoAskEntity getRecent(String pBiz, Long pUid, String pUserType);

    boolean deleteRecent(String pBiz, Long pUid, String pUserType);

    boolean saveOrUpdateRecent(String pBiz, Long pUid, String pUserType, long pAddTime);

    /**
     * Resets the store so it is rebuilt on next use.
     */
    void clear();
}
