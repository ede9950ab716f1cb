/*
 * Stores and queries alarm rows and "recent no ask" rows through two ORMLite RuntimeExceptionDao
 * objects taken from AlarmDatabaseHelper for the given context and file path. Alarms are
 * identified by event id, and recent entries by business code, user id and user type. Each save
 * first looks the row up by that key, then either creates it or copies the stored generated id
 * onto the new object and updates. All methods but getAllAlarm call
 * UserCenterUtils.checkMainThread before touching the database, and the clear methods read the
 * whole table and then delete row by row.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.impl;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nd.android.im.remind.sdk.basicService.dao.db.AlarmDatabaseHelper;
import com.nd.android.im.remind.sdk.basicService.dao.db.IAlarmDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmDbServiceImpl implements IAlarmDbService {

    private RuntimeExceptionDao<AlarmEntity, Long> mAlarmDao = null;
    private RuntimeExceptionDao<RecentNoAskEntity, Long> mRecentDao = null;
    private Dao<AlarmEntity, Long> mDao=null;

    public AlarmDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
        mAlarmDao = AlarmDatabaseHelper.getHelper(pContext, pFilePath).getAlarmDao();
        mRecentDao = AlarmDatabaseHelper.getHelper(pContext, pFilePath).getRecentNoAskDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<AlarmEntity> getAllAlarm() {
        return mAlarmDao.queryForAll();
    }

    @Override
    public List<AlarmEntity> getAlarm(String pBiz, String pStatus) {
        UserCenterUtils.checkMainThread();
        Map<String, Object> arg = new HashMap<>();
        arg.put(AlarmEntity.Field_Biz_Code, pBiz);
        arg.put(AlarmEntity.Field_Status, pStatus);
        // Matches rows whose biz_code and status both equal the arguments; an empty list means no
        // match.
        return mAlarmDao.queryForFieldValuesArgs(arg);
    }

    @Override
    public AlarmEntity getAlarm(String pAlarmID) {
        UserCenterUtils.checkMainThread();
        Map<String, Object> arg = new HashMap<>();
        arg.put(AlarmEntity.Field_Event_ID, pAlarmID);
        List<AlarmEntity> list = mAlarmDao.queryForFieldValuesArgs(arg);
        // Event id is not a unique column, so when there are duplicates only the first row
        // returned is used; no row gives null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    @Override
    public boolean saveOrUpdateAlarmList(List<AlarmEntity> pEntities)
    {
        UserCenterUtils.checkMainThread();
        boolean ret = false;
        // Null or empty input returns false without touching the table; otherwise every entity
        // goes through saveOrUpdateAlarm and the result is true.
        if (pEntities != null && !pEntities.isEmpty()) {
            for(AlarmEntity entity: pEntities) {
                saveOrUpdateAlarm(entity);
            }
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean saveOrUpdateAlarm(AlarmEntity pEntity)
    {
        UserCenterUtils.checkMainThread();
        // Throws if pEntity is null, since the event id is read before any check.
        AlarmEntity one = getAlarm(pEntity.getEventID());
        if(one == null) {
            mAlarmDao.create(pEntity);
        }
        else {
            // The caller's object usually still has id 0, so without copying the stored id the
            // update would target id 0 instead of the row found by event id.
            pEntity.setId(one.getId());
            mAlarmDao.update(pEntity);
        }
        return true;
    }

    @Override
    public boolean deleteAlarm(AlarmEntity pEntity) {
        UserCenterUtils.checkMainThread();
        boolean ret = true;
        DeleteBuilder<AlarmEntity, Long> deleteBuilder = mAlarmDao.deleteBuilder();
        try {
            // Removes every row with this event id, not only one; an SQLException is printed and
            // reported as false.
            deleteBuilder.where().eq(AlarmEntity.Field_Event_ID, pEntity.getEventID());
            deleteBuilder.delete();
        } catch (SQLException pE) {
            pE.printStackTrace();
            ret = false;
        }

        return ret;
    }

    @Override
    public void clearAlarm()
    {
        UserCenterUtils.checkMainThread();
        List<AlarmEntity> list = mAlarmDao.queryForAll();
        for(AlarmEntity one: list)
        {
            // Each row is removed by its generated id, one delete per row.
            mAlarmDao.deleteById(one.getId());
        }
    }

    @Override
    public List<RecentNoAskEntity> getAllRecent() {
        UserCenterUtils.checkMainThread();
        return mRecentDao.queryForAll();
    }

    @Override
    public RecentNoAskEntity getRecent(String pBiz, Long pUid, String pType)
    {
        UserCenterUtils.checkMainThread();
        Map<String, Object> arg = new HashMap<>();
        arg.put(RecentNoAskEntity.Field_Biz_Code, pBiz);
        arg.put(RecentNoAskEntity.Field_Uid, pUid);
        arg.put(RecentNoAskEntity.Field_User_Type, pType);

        List<RecentNoAskEntity> list = mRecentDao.queryForFieldValuesArgs(arg);
        if(list!= null && list.size() > 0)
        {
            return list.get(0);
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean saveOrUpateRecent(String pBiz, Long pUid, String pType, long pTime)
    {
        UserCenterUtils.checkMainThread();
        RecentNoAskEntity ent = new RecentNoAskEntity();
        ent.setBizCode(pBiz);
        ent.setUserID(pUid);
        ent.setUserType(pType);
        ent.setAddTime(pTime);

        // The fresh object is built first, so on update all four columns, add_time included,
        // replace the stored values under the existing id.
        RecentNoAskEntity recent = getRecent(pBiz, pUid, pType);
        if(null == recent)
        {
            mRecentDao.create(ent);
        }
        else
        {
            ent.setId(recent.getId());
            mRecentDao.update(ent);
        }

        return true;
    }

    @Override
    public boolean deleteRecent(String pBiz, Long pUid, String pType)
    {
        UserCenterUtils.checkMainThread();
        RecentNoAskEntity recent = getRecent(pBiz, pUid, pType);
        if(null != recent)
        {
            mRecentDao.delete(recent);
        }
        // Returns true whether or not a matching row existed.
        return true;
    }

    @Override
    public void clearRecent()
    {
        UserCenterUtils.checkMainThread();
        List<RecentNoAskEntity> list = mRecentDao.queryForAll();
        for(RecentNoAskEntity one: list)
        {
            mRecentDao.deleteById(one.getId());
        }
    }

}
