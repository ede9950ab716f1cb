/*
 * Lazily opens the monitor database once and hands out its single DaoSession through a
 * process-wide instance. The first getSession call creates the helper, database, master and
 * session in that order, and later calls reuse them.
 */
package com.nd.sdp.networkmonitor.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 数据库
 */

public class GreenDaoManager {

    private final String DB_NAME = "networdk-monitor-db";

    private DaoMaster.DevOpenHelper mHelper = null;

    private SQLiteDatabase db;

    private DaoMaster mDaoMaster;

    private DaoSession mDaoSession;

    private static GreenDaoManager mInstance;

    public GreenDaoManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking: the unlocked test skips synchronization after creation, and the
     * locked test stops two threads from both constructing an instance.
     */
    public static GreenDaoManager getInstance() {
        if (mInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (mInstance == null) {
                    mInstance = new GreenDaoManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * May return null: if an earlier attempt assigned mHelper and then failed, checkDatabase skips
     * initialization and mDaoSession stays null.
     */
    @Nullable
    public DaoSession getSession(Context context) throws Exception {
        checkDatabase(context);
        return mDaoSession;
    }

    private void checkDatabase(Context context) throws Exception {
        if (mHelper == null && db == null) {
            try {
                mHelper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
                if (mHelper == null) {
                    throw new Exception(DB_NAME + " DaoMaster.DevOpenHelper is null");
                }
                db = mHelper.getWritableDatabase();
                if (mHelper == null) {
                    throw new Exception(DB_NAME + " SQLiteDatabase is null");
                }
                mDaoMaster = new DaoMaster(db);
                mDaoSession = mDaoMaster.newSession();
                if (mDaoSession == null) {
                    throw new Exception(DB_NAME + " DaoSession is null");
                }
            } catch (Exception e) {
                // Any failure is rethrown with a fixed message, so callers see only that
                // initialization failed and not the original cause.
                throw new Exception("checkDatabase occur error...");
            }
        }
    }

}
