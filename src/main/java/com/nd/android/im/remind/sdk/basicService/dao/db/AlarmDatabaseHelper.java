/*
 * Opens the SQLite database holding the AlarmEntity, RecentNoAskEntity and RemindEntity tables
 * through OrmLite. It creates the three tables on first open and adds a column when moving from
 * version 1 to 2. getHelper builds a static helper on its first call and reuses it until
 * releaseHelper closes it or clear drops it, so later dbPath arguments are ignored while one
 * exists. Each table's DAO is built once per helper and cached in a field.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.sql.SQLException;

public class AlarmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static AlarmDatabaseHelper sAlarmDatabaseHelper;
    /**
     * Raising this makes the framework call onUpgrade with the old and new numbers; onUpgrade
     * handles only the 1 to 2 step.
     */
    private static final int DATABASE_VERSION = 2;
    
    private Dao<AlarmEntity, Long> mAlarmDao = null;
    private RuntimeExceptionDao<AlarmEntity, Long> mAlarmExceptionDao = null;
    private RuntimeExceptionDao<RecentNoAskEntity, Long> mRecentExceptionDao = null;
    private RuntimeExceptionDao<RemindEntity, Long> mRemindExceptionDao = null;
    
    public AlarmDatabaseHelper(Context context, String dbPath) {
        super(context, dbPath, null, DATABASE_VERSION);

        // Runs after super has already received the arguments, because the super call must come
        // first.
        if (context == null || TextUtils.isEmpty(dbPath)) {
            throw new IllegalArgumentException("context or dbPath can not be empty");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            UserCenterUtils.checkMainThread();
            TableUtils.createTable(connectionSource, AlarmEntity.class);
            TableUtils.createTable(connectionSource, RecentNoAskEntity.class);
            TableUtils.createTable(connectionSource, RemindEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // version 2 adds the stick_type column to the remind table
            if (oldVersion == 1 && newVersion == 2) {
                String sql = "alter table remind add stick_type TEXT";
                getRemindDao().executeRawNoArgs(sql);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Unlike the getters below, this returns a Dao with checked exceptions, and it is the only DAO
     * field close resets.
     */
    public Dao<AlarmEntity, Long> getDao() throws SQLException {
        if (mAlarmDao == null) {
            mAlarmDao = getDao(AlarmEntity.class);
        }
        return mAlarmDao;
    }

    public RuntimeExceptionDao<AlarmEntity, Long> getAlarmDao() {
        if (mAlarmExceptionDao == null) {
            mAlarmExceptionDao = getRuntimeExceptionDao(AlarmEntity.class);
        }
        return mAlarmExceptionDao;
    }

    public RuntimeExceptionDao<RecentNoAskEntity, Long> getRecentNoAskDao() {
        if (mRecentExceptionDao == null) {
            mRecentExceptionDao = getRuntimeExceptionDao(RecentNoAskEntity.class);
        }
        return mRecentExceptionDao;
    }

    public RuntimeExceptionDao<RemindEntity, Long> getRemindDao() {
        if (mRemindExceptionDao == null) {
            mRemindExceptionDao = getRuntimeExceptionDao(RemindEntity.class);
        }
        return mRemindExceptionDao;
    }
    
    @Override
    public void close() {
        super.close();
        // The three runtime-exception DAO fields keep their instances after close.
        mAlarmDao = null;
    }
    
    /**
     * Not synchronized; dbPath matters only on the call that builds the instance.
     */
    public static AlarmDatabaseHelper getHelper(Context pContext, String dbPath) {
        if (sAlarmDatabaseHelper == null) {
            sAlarmDatabaseHelper = new AlarmDatabaseHelper(pContext, dbPath);
        }
        
        return sAlarmDatabaseHelper;
    }
    
    public static void releaseHelper() {
        if (sAlarmDatabaseHelper != null) {
            // Closes the helper, then drops the static so the next getHelper
            // builds a new instance.
            sAlarmDatabaseHelper.close();
            sAlarmDatabaseHelper = null;
        }
    }

    public static void clear() {
        // Drops the static reference without closing the helper, unlike releaseHelper.
        sAlarmDatabaseHelper = null;
    }
}
