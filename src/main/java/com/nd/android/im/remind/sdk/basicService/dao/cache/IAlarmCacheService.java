/*
 * Declares the in-memory alarm store used by callers: bulk loading, single add and delete,
 * clearing, and lookups over the cached alarms.
 */
package com.nd.android.im.remind.sdk.basicService.dao.cache;

import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;

import java.io.Serializable;
import java.util.List;

public interface IAlarmCacheService extends Serializable {
    public List<IReceiveAlarm> getAll();
    public void add(IReceiveAlarm pAlarm);
    public void delete(IReceiveAlarm pAlarm);
    public void clear();
    public void initCache(List<IReceiveAlarm> pAlarm);
    /**
     * Filters on business code and status together; the one-argument overload below filters on
     * business code alone.
     */
    public List<IReceiveAlarm> get(String pBizCode, String pStatus);
    public List<IReceiveAlarm> get(String pBizCode);
    public IReceiveAlarm getByAlarmID(String pAlarmID);
}
