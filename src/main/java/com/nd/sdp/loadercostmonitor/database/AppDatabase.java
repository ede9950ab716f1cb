/*
 * Holds one greenDAO session per process over the database named "qc-plate". It is created lazily
 * by the first getSession or getDb call and torn down by destroy. The enum constant serves as the
 * singleton, and initGreenDao is synchronized so that concurrent first calls open the helper only
 * once. destroy resets isInit, so the next getter reopens everything.
 */
package com.nd.sdp.loadercostmonitor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public enum AppDatabase {
    instance;
    private boolean isInit = false;
    // 数据库连接
    private SQLiteDatabase db = null;
    // 数据库打开辅助类
    private DaoMaster.DevOpenHelper mHelper;
    // 数据库连接实例
    private DaoMaster mDaoMaster = null;
    // 数据库连接会话实例
    private DaoSession mDaoSession = null;

    public synchronized void initGreenDao(Context context) {
        if (!isInit) {
            mHelper = new DaoMaster.DevOpenHelper(context, "qc-plate", null);
            db = mHelper.getWritableDatabase();
            mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();
            isInit = true;
        }
    }

    /**
     * The application context is passed on so the helper does not hold an Activity. context must
     * be non-null on the first call and after destroy.
     */
    public DaoSession getSession(Context context) {
        if (mDaoSession == null || !isInit) {
            initGreenDao(context.getApplicationContext());
        }
        return mDaoSession;
    }

    public SQLiteDatabase getDb(Context context) {
        if (db == null || !isInit) {
            initGreenDao(context.getApplicationContext());
        }
        return db;
    }

    /**
     * Clears cached entities, then closes the helper, which also closes the database; the next
     * getter call rebuilds the whole chain.
     */
    public void destroy() {
        if (mDaoSession != null) {
            mDaoSession.clear();
            mDaoSession = null;
        }
        if (mDaoMaster != null) {
            mDaoMaster = null;
        }
        if (db != null) {
            db = null;
        }

        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
        isInit = false;
    }

}
