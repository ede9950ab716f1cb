/*
 * Keeps one process-wide connection to the organization database and hands out user and node DAOs
 * bound to it. Callers must call connect with a config and then unLockDatabase before getUserDao
 * or getNodeDao return working DAOs. Until then, and after lockDatabase, both getters return the
 * UserUnavailableDao or NodeUnavailableDao instance. After disconnect they return those instances
 * until a later connect and unlock. The open Database and the two cached DAOs are shared state:
 * connect and disconnect change them while holding the instance lock, and the getters read them
 * without it.
 */
package com.nd.social3.org.internal.database;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.core.Database;
import com.nd.social3.org.internal.database.dao.NodeDao;
import com.nd.social3.org.internal.database.dao.UserDao;
import com.nd.social3.org.internal.database.dao.impl.NodeDaoImpl;
import com.nd.social3.org.internal.database.dao.impl.UserDaoImpl;
import com.nd.social3.org.internal.database.dao.unavailable.NodeUnavailableDao;
import com.nd.social3.org.internal.database.dao.unavailable.UserUnavailableDao;
import com.nd.social3.org.internal.di.OrgDagger;

import java.io.File;
import java.sql.SQLException;

/**
 * <p>描述：</p>
 * 可获取到：{@link com.nd.social3.org.internal.database.dao.UserDao 用户表Dao}、
 * 以及{@link com.nd.social3.org.internal.database.dao.NodeDao 节点表Dao}
 */
public class DatabaseFactory {
    /**
     * Resolved once, when the class is initialised, so every later log call goes through the
     * logger obtained at that moment.
     */
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();
    /**
     * Marks the singleton as not yet built; instance() compares against it by identity rather than
     * checking for null.
     */
    private static final Object UNINITIALIZED = new Object();
    private static final String TAG = "DatabaseFactory";
    private static Object sInstance = UNINITIALIZED;

    /**
     * 是否锁定
     */
    private volatile boolean isDatabaseLock = true;
    /**
     * Null before the first connect and after disconnect closes an open database; each connect
     * replaces it.
     */
    private Database mDatabase;
    /**
     * Copied from the config on each connect; stays 0, like nodeId, until the first connect.
     */
    private long uid;
    private long nodeId;


    // Dao区
    private UserDao mUserDao;
    /**
     * Built lazily on the first unlocked request, like mUserDao, and reset to null by disconnect
     * so that a reconnect gets DAOs bound to the new Database.
     */
    private NodeDao mNodeDao;


    private DatabaseFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Double-checked creation: the unsynchronised read skips the lock once the instance exists,
     * and the second read under the class lock ensures only one thread constructs it.
     */
    public static DatabaseFactory instance() {

        Object result = sInstance;
        if (result == UNINITIALIZED) {
            synchronized (DatabaseFactory.class) {
                result = sInstance;
                if (result == UNINITIALIZED) {
                    sInstance = result = new DatabaseFactory();
                }
            }
        }
        return (DatabaseFactory) result;
    }

    /**
     * 获取人员数据表Dao对象
     *
     * @return U层类型人员数据表Dao对象
     * @throws SQLException
     */
    public static UserDao getUserDao() throws SQLException {
        // Delegates to the singleton; the result is either the cached UserDaoImpl or
        // UserUnavailableDao.instance().
        return instance().getUserDaoInternal();
    }

    /**
     * 获取节点数据表Dao对象
     *
     * @return U层类型节点数据表Dao对象
     * @throws SQLException
     */
    public static NodeDao getNodeDao() throws SQLException {
        return instance().getNodeDaoInternal();
    }

    private UserDao getUserDaoInternal() throws SQLException {
        UserDao userDao;
        // Both the lock flag and an open database are required, so a connected but still locked
        // factory falls through to the unavailable DAO.
        if (!isDatabaseLock && isOpen()) {
            if (mUserDao == null) {
                // A null result means createDao failed and was logged; nothing is cached, so the
                // next call tries again.
                RuntimeExceptionDao daoImpl = getDao(DbBeanUserInfo.class);
                if (daoImpl != null) {
                    mUserDao = new UserDaoImpl(daoImpl, mDatabase);
                }
            }
            userDao = (mUserDao == null ? UserUnavailableDao.instance() : mUserDao);
        } else {
            Log.w(TAG, "Database is can not use, lock: " + isDatabaseLock);
            userDao = UserUnavailableDao.instance();
        }
        return userDao;
    }


    private NodeDao getNodeDaoInternal() throws SQLException {
        NodeDao nodeDao;
        if (!isDatabaseLock && isOpen()) {
            if (mNodeDao == null) {
                // Same lazy build and fallback as the user DAO, for the node table.
                RuntimeExceptionDao daoImpl = getDao(DbBeanNodeInfo.class);
                if (daoImpl != null) {
                    mNodeDao = new NodeDaoImpl(daoImpl, mDatabase);
                }
            }
            nodeDao = (mNodeDao == null ? NodeUnavailableDao.instance() : mNodeDao);
        } else {
            Log.w(TAG, "Database is can not use, lock: " + isDatabaseLock);
            nodeDao = NodeUnavailableDao.instance();
        }
        return nodeDao;
    }

    @SuppressWarnings("unchecked")
    private RuntimeExceptionDao getDao(Class clazz) throws SQLException {
        RuntimeExceptionDao dao = null;
        // Returns null when no database is open, and also when createDao throws: the exception is
        // logged here and not passed to the caller.
        if (isOpen()) {
            try {
                dao = mDatabase.createDao(clazz);
            } catch (Exception e) {
                Log.e(TAG, e);
            }
        }
        return dao;
    }

    /**
     * 数据库是否已经连接
     *
     * @return 是否已经连接
     */
    public boolean isOpen() {
        // True only while a Database object exists and reports itself open.
        return mDatabase != null && mDatabase.isOpen();
    }

    /**
     * 连接数据库
     *
     * @param context   上下文
     * @param dbConfig  数据库配置信息
     * @throws SQLException
     */
    public void connect(Context context, OrgDatabaseConfig dbConfig) throws SQLException {
        // A null config is rejected before disconnect, so the current connection survives this
        // error.
        if (dbConfig == null) {
            throw new SQLException("database config can not null.");
        }
        // Closes any previous database and drops its cached DAOs before a new Database replaces
        // it.
        disconnect();
        Log.d(TAG, "DatabaseFactory, connect database, databaseName: " + dbConfig.getDatabaseName());
        Log.d(TAG, "DatabaseFactory, connect database, databaseVersion: " + dbConfig.getDatabaseVersion());
        Log.d(TAG, "DatabaseFactory, connect database, databasePath: " + dbConfig.getDatabasePath());
        Log.d(TAG, "DatabaseFactory, connect database, databaseFolder: " + dbConfig.getDatabaseFolder());

        synchronized (this) {
            uid = dbConfig.getUid();
            nodeId = dbConfig.getNodeId();
            String databaseFolder = dbConfig.getDatabaseFolder();
            // A blank or whitespace-only folder skips mkdirs and is treated like null. For
            // example, a folder of "  " with the name org_1_2.db yields "org_1_2.db" as the
            // database name.
            if ((databaseFolder != null) && (!"".equals(databaseFolder.trim()))) {
                File dbDir = new File(databaseFolder);
                // Creates any missing directories in the folder path before the database file is
                // opened there.
                dbDir.mkdirs();
            }
            String dbName;
            if ((databaseFolder == null) || "".equals(databaseFolder.trim())) {
                dbName = dbConfig.getDatabaseName();
            } else {
                // For example, a folder of /data/org and a name of org_5_9.db give
                // /data/org/org_5_9.db.
                dbName = databaseFolder + "/" + dbConfig.getDatabaseName();
            }
            mDatabase = new Database(context, dbName, dbConfig.getDatabaseVersion());
            //此处不可以创建dao
        }
    }

    /**
     * 断开数据库连接
     */
    public void disconnect() {
        Log.d(TAG, "DatabaseFactory, disconnect database. ");
        synchronized (this) {
            // Does nothing when no database is open. A closed-but-present mDatabase is left as it
            // is.
            if (isOpen()) {
                mDatabase.close();
                mDatabase = null;
                mUserDao = null;
                mNodeDao = null;
            }
        }
    }

    /**
     * 锁定数据库
     */
    public void lockDatabase() {
        Log.d(TAG, "DatabaseFactory, lock database. ");
        // A volatile write that later getter calls on any thread will see. It neither closes the
        // database nor clears cached DAOs, so unlocking resumes with the same ones.
        isDatabaseLock = true;
    }

    /**
     * 解锁数据库
     */
    public void unLockDatabase() {
        Log.d(TAG, "DatabaseFactory, unlock database.");
        isDatabaseLock = false;
    }

    /**
     * 数据库运行时用户Uid
     * @return Uid
     */
    public long getUid() {
        // The uid from the most recent connect, not necessarily the one the current lock state
        // refers to.
        return uid;
    }

    /**
     * 数据库运行时用户根节点Id
     * @return 根节点Id
     */
    public long getNodeId() {
        return nodeId;
    }
}
