/*
 * Declares storage operations for alarm entities and recent-no-ask records: lookups,
 * save-or-update, delete and clear for each, with saves and deletes reporting success as a
 * boolean.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db;

import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;

import java.io.Serializable;
import java.util.List;

public interface IAlarmDbService extends Serializable {
    List<AlarmEntity> getAllAlarm();
    List<AlarmEntity> getAlarm(String pBizCode, String pStatus);
    AlarmEntity getAlarm(String pAlarmID);
    boolean saveOrUpdateAlarm(AlarmEntity pAlarmEntity);
    boolean saveOrUpdateAlarmList(List<AlarmEntity> pAlarmEntityList);
    boolean deleteAlarm(AlarmEntity pAlarm);
    void clearAlarm();

    List<RecentNoAskEntity> getAllRecent();
    /**
     * Recent records are addressed by business code, user ID and pIsvCode together;
     * saveOrUpateRecent takes the same three plus the time to store.
     */
    RecentNoAskEntity getRecent(String pBizCode, Long pUserID, String pIsvCode);
    boolean saveOrUpateRecent(String pBizCode, Long pUserID, String pIsvCode, long pRecentNoAskTime);
    boolean deleteRecent(String pBizCode, Long pUserID, String pIsvCode);
    void clearRecent();
}
