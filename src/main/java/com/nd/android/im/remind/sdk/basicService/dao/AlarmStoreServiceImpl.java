/*
 * Stores received alarms in two layers: a database service holds the persistent copy and an
 * in-memory cache is built from it. init applies a batch of incoming alarms to the database, then
 * rebuilds the cache from every stored row. Reads go through getAll, which serves the cache when
 * it has a list and otherwise loads from the database and seeds the cache. The per-biz and
 * running/finished views all filter that one list. add writes the database before the cache, and
 * delete removes from the cache before the database. clear drops both services and the database
 * helper's state, so the next access opens them again for the current user.
 */
package com.nd.android.im.remind.sdk.basicService.dao;

import android.util.Log;

import com.nd.android.im.remind.sdk.basicService.config.BusinessConfig;
import com.nd.android.im.remind.sdk.basicService.dao.cache.AlarmCacheServiceImpl;
import com.nd.android.im.remind.sdk.basicService.dao.cache.IAlarmCacheService;
import com.nd.android.im.remind.sdk.basicService.dao.db.AlarmDatabaseHelper;
import com.nd.android.im.remind.sdk.basicService.dao.db.IAlarmDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.impl.AlarmDbServiceImpl;
import com.nd.android.im.remind.sdk.basicService.utils.DataConverter;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AlarmStoreServiceImpl implements IAlarmStoreService {

    /**
     * Both service fields are created on first use and set back to null by clear.
     */
    private IAlarmCacheService mCacheService = null;
    private IAlarmDbService mDbService = null;

    public AlarmStoreServiceImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IAlarmDbService getDbService() {
        // The database is opened with the current user's path from BusinessConfig. If construction
        // throws, null is returned and the field stays null, so the next call tries again.
        if (mDbService == null) {
            try {
                mDbService = new AlarmDbServiceImpl(BusinessConfig.getInstance().getContext(), BusinessConfig.getInstance().getDbPath());
            } catch(Exception e){
               return null;
            }
        }
        return mDbService;
    }

    private IAlarmCacheService getCacheService() {
        if (mCacheService== null) {
            mCacheService = new AlarmCacheServiceImpl();
        }
        return mCacheService;
    }

    @Override
    public void init(List<IReceiveAlarm> pList) {
        // A null or empty batch skips the database writes but still rebuilds the cache from what
        // is stored.
        if (pList != null && pList.size() > 0) {
            List<AlarmEntity> updateEntities = DataConverter.genEntityListFromAlarm(pList);
            for (AlarmEntity updateEntity : updateEntities) {

                // Entities whose status matches the Deleted value, ignoring case, are removed. All
                // others are inserted or updated.
                if (updateEntity.getStatus().equalsIgnoreCase(AlarmStatus.Deleted.getValue())) {
                    getDbService().deleteAlarm(updateEntity);
                } else {
                    getDbService().saveOrUpdateAlarm(updateEntity);
                }
            }
        }
        // Init Cache
        List<AlarmEntity> allEntities = getDbService().getAllAlarm();
        // The cache is rebuilt from the full database contents, not just from the batch, so it
        // matches the database after init.
        List<IReceiveAlarm> allEvents = DataConverter.genAlarmListFromEntity(allEntities);
        getCacheService().initCache(allEvents);
    }

    @Override
    public List<IReceiveAlarm> getAll() {
        // Any non-null list from the cache is returned as is, without reading the database.
        if (getCacheService().getAll() != null) {
             return  getCacheService().getAll();
        }
        List<IReceiveAlarm> list = getAllBizAlarmFromDB();
        // An empty database result becomes null and is not cached, so the next call reads the
        // database again.
        if (list != null && !list.isEmpty()) {
            getCacheService().initCache(list);
        } else {
            list = null;
        }
        return list;
    }

    private List<IReceiveAlarm> getAllBizAlarmFromDB() {
        List<IReceiveAlarm> list = null;

        List<AlarmEntity> dbAlarms = getDbService().getAllAlarm();
        if (dbAlarms != null && dbAlarms.size() > 0) {
            list = new ArrayList<>();
            for (AlarmEntity alarmEntity : dbAlarms) {
                // Entities that fail to convert come back as null and are left out of the list.
                BaseReceiveAlarm alarm = DataConverter.genAlarmFromEntity(alarmEntity);
                if (alarm != null) {
                    list.add(alarm);
                }
            }
        }
        return list;

    }

    @Override
    public List<IRecvRunningAlarm> getRunnings(String pBizCode) {
        // Null only when there are no alarms at all. If alarms exist but none match the biz code,
        // the result is an empty list.
        List<IReceiveAlarm> allEvent = get(pBizCode);
        if (allEvent == null) {
             return null;
        }
        List<IRecvRunningAlarm> list = new ArrayList<>();
        for (IReceiveAlarm event : allEvent) {
            // An alarm with a local id of zero or less is logged but still included.
            if (event.getAlarmLocalID() <= 0) {
                Log.e("remind", "getRunnings alarm local id error:" + event.getAlarmID() + " " + event.getStatus());
            }
            // Only alarms that implement the running interface are kept; the rest are skipped.
            if (event instanceof IRecvRunningAlarm) {
                list.add((IRecvRunningAlarm) event);
            }
        }
        return list;
    }

    @Override
    public List<IRecvFinishedAlarm> getFinished(String pBizCode) {
        List<IReceiveAlarm> allEvent = get(pBizCode);
        if (allEvent == null) {
            return null;
        }
        List<IRecvFinishedAlarm> list = new ArrayList<>();
        // Same filtering as getRunnings, keeping only alarms that implement the finished
        // interface.
        for (IReceiveAlarm event : allEvent) {
            if (event.getAlarmLocalID() <= 0) {
                Log.e("remind", "getFinished alarm local id error:" + event.getAlarmID() + " " + event.getStatus());
            }
            if (event instanceof IRecvFinishedAlarm) {
                list.add((IRecvFinishedAlarm) event);
            }
        }
        return list;
    }

    @Override
    public List<IReceiveAlarm> get(String pBizCode) {
        List<IReceiveAlarm> allList = getAll();
        return getAlarmFromList(allList, pBizCode);
    }

    @Override
    public IReceiveAlarm getByAlarmID(String pAlarmID) {
        // Looks only in the cache; there is no database fallback here.
        return getCacheService().getByAlarmID(pAlarmID);
    }

    @Override
    public void add(IReceiveAlarm pAlarm) {
        if (pAlarm == null) {
            return;
        }
        // update db
        AlarmEntity entity = DataConverter.genEntityFromAlarm((BaseReceiveAlarm) pAlarm);
        getDbService().saveOrUpdateAlarm(entity);
        // update cache
        IReceiveAlarm alarm = DataConverter.genAlarmFromEntity(getDbService().getAlarm(pAlarm.getAlarmID()));
        // The cached object is the row read back from the database, not the caller's instance, so
        // the cache reflects what was stored.
        getCacheService().add(alarm);
    }

    @Override
    public void delete(IReceiveAlarm pAlarm) {
        if (pAlarm == null) {
            return;
        }
        //delete in cache
        getCacheService().delete(pAlarm);
        // delete in db
        AlarmEntity entity = DataConverter.genEntityFromAlarm((BaseReceiveAlarm) pAlarm);
        getDbService().deleteAlarm(entity);
    }

    @Override
    public RecentNoAskEntity getRecent(String pBiz, Long pUid, String pUserType) {
        return getDbService().getRecent(pBiz, pUid, pUserType);
    }

    @Override
    public boolean deleteRecent(String pBiz, Long pUid, String pUserType) {
        return getDbService().deleteRecent(pBiz, pUid, pUserType);
    }

    @Override
    public boolean saveOrUpdateRecent(String pBiz, Long pUid, String pUserType, long pAddTime) {
        // Passes straight to the database service's saveOrUpateRecent.
        return getDbService().saveOrUpateRecent(pBiz, pUid, pUserType, pAddTime);
    }

    @Override
    public void clear() {
        // Setting both fields to null makes the getters rebuild them, so a new user's database
        // path is picked up.
        mCacheService = null;
        mDbService = null;
        AlarmDatabaseHelper.clear();
    }

    private List<IReceiveAlarm> getAlarmFromList(List<IReceiveAlarm> pAlarmList, String pBizCode) {
        List<IReceiveAlarm> list = null;
        if (pAlarmList != null && pAlarmList.size() > 0) {
            list = new ArrayList<>();
            for (IReceiveAlarm subAlarm : pAlarmList) {
                // Biz codes are compared ignoring case. The result is null only when the input
                // list is null or empty.
                if (subAlarm.getBizCode().equalsIgnoreCase(pBizCode)) {
                    list.add(subAlarm);
                }
            }
        }
        return list;
    }

    /**
     * Like the two-argument form, but an alarm must also match the given status, ignoring case.
     */
    private List<IReceiveAlarm> getAlarmFromList(List<IReceiveAlarm> pAlarmList, String pBizCode, String pStatus) {
        List<IReceiveAlarm> list = null;
        if (pAlarmList != null && pAlarmList.size() > 0) {
            list = new ArrayList<>();
            for (IReceiveAlarm subAlarm : pAlarmList) {
                if (subAlarm.getBizCode().equalsIgnoreCase(pBizCode) && subAlarm.getStatus().equalsIgnoreCase(pStatus)) {
                    list.add(subAlarm);
                }
            }
        }
        return list;
    }
}
