/*
 * Reads and writes remind rows through the ORMLite RuntimeExceptionDao that AlarmDatabaseHelper
 * returns for the given context and file path. Queries by sender or receiver are paged with offset
 * and limit and also filter on business code. Single-row lookup and deletion go through remind_id,
 * the table's primary key, and saving relies on createOrUpdate to choose between insert and
 * update.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.impl;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nd.android.im.remind.sdk.basicService.dao.db.AlarmDatabaseHelper;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindDbServiceImpl implements IRemindDbService {
    private RuntimeExceptionDao<RemindEntity, Long> mDao=null;

    public RemindDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
        mDao = AlarmDatabaseHelper.getHelper(pContext, pFilePath).getRemindDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<RemindEntity> getBySender(String pBizCode, long pSender, int pOffset, int pLimit) {
        UserCenterUtils.checkMainThread();
        List<RemindEntity> list = null;
        try {
            // Paging without ordering: offset 20 and limit 10 return the 21st to 30th matching
            // rows in whatever order the database yields. Any exception is printed and the method
            // returns null instead of a list.
            QueryBuilder<RemindEntity, Long> queryBuilder = mDao.queryBuilder().offset((long)pOffset).limit((long)pLimit);
            queryBuilder.where().eq(RemindEntity.Field_Biz_Code, pBizCode ).and().eq(RemindEntity.Field_Sender, pSender);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    @Override
    public List<RemindEntity> getByReceiver(String pBizCode, long pRecver, int pOffset, int pLimit) {
        UserCenterUtils.checkMainThread();
        List<RemindEntity> list = null;
        try {
            QueryBuilder<RemindEntity, Long> queryBuilder = mDao.queryBuilder().offset((long)pOffset).limit((long)pLimit);
            // Same paging and error handling as getBySender, filtering on receiver instead of
            // sender.
            queryBuilder.where().eq(RemindEntity.Field_Biz_Code, pBizCode).and().eq(RemindEntity.Field_Receiver, pRecver);
            list = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    @Override
    public Boolean saveOrUpdate(RemindEntity pEntity)
    {
        // createOrUpdate looks up the primary key remind_id and inserts or updates accordingly;
        // the method returns true whenever no exception is thrown.
        mDao.createOrUpdate(pEntity);
        return true;
    }

    @Override
    public Boolean delete(String pRemindId) {
        Boolean ret = true;
        try {
            DeleteBuilder<RemindEntity, Long> deleteBuilder = mDao.deleteBuilder();
            // Deletes by remind_id; any exception is printed and turns the result into false.
            deleteBuilder.where().eq(RemindEntity.Field_Remind_ID, pRemindId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    @Override
    public RemindEntity getByRemindID(String pRemindId) {
        RemindEntity ent = null;

        // A null or empty id returns null without querying the table.
        if(!TextUtils.isEmpty(pRemindId))
        {
            Map<String, Object> arg = new HashMap<>();
            arg.put(RemindEntity.Field_Remind_ID, pRemindId);
            List<RemindEntity> list = mDao.queryForFieldValuesArgs(arg);
            if(list != null && list.size() > 0)
            {
                return list.get(0);
            }
        }

        return ent;
    }

    @Override
    public RemindEntity get(String pRemindID) {
        // Same lookup as getByRemindID but without the empty check, so "" or null is passed to the
        // query as is.
        Map<String, Object> arg = new HashMap<>();

        arg.put(RemindEntity.Field_Remind_ID, pRemindID);
        List<RemindEntity> list = mDao.queryForFieldValuesArgs(arg);
        if(list != null && list.size() > 0)
        {
            return list.get(0);
        }
        else
        {
            return null;
        }
    }
}
