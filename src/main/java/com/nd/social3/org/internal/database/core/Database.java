/*
 * Acts as the SQLite open helper for the organization database. It creates tables lazily, one
 * entity class at a time, when their DAO is first requested, rather than in onCreate. It caches
 * one RuntimeExceptionDao per class until the helper is closed. DatabaseFactory and BaseDao obtain
 * all DAOs through createDao.
 */
package com.nd.social3.org.internal.database.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.DatabaseTableConfigUtil;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Database extends OrmLiteSqliteOpenHelper {

    /**
     * Keyed by entity class only; access is serialised by locking the map itself in createDao.
     */
    private static final String TAG = Database.class.getSimpleName();
    // ----------------------------------------变量区;
    private Map<Class, RuntimeExceptionDao> mCacheRuntimeDao = new ConcurrentHashMap<Class, RuntimeExceptionDao>();

    // ----------------------------------------构造区;
    public Database(Context context, String databaseName, int databaseVersion) {
        this(context, databaseName, null, databaseVersion);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Database(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    // ----------------------------------------公有方法区;
    /**
     * 表在{@link #createDao(Class, String)}中按需创建
     */
    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {

    }

    /**
     * Version changes run no migration here; tables are only ever created if missing, in
     * createDao.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * 获取指定类的{@link RuntimeExceptionDao}
     *
     * @param clazz 指定的类
     * @return clazz 对应的{@link RuntimeExceptionDao}
     * @throws SQLException
     */
    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao createDao(Class clazz) throws SQLException {
        return createDao(clazz, null);
    }

    /**
     * 获取指定类的{@link RuntimeExceptionDao}
     *
     * @param clazz     clazz 指定的类
     * @param tableName 指定表名，如果为空采用默认表名
     * @return clazz 对应的{@link RuntimeExceptionDao}
     * @throws SQLException
     */
    @SuppressWarnings("unchecked")
    public RuntimeExceptionDao createDao(Class clazz, String tableName) throws SQLException {
        // A null class fails fast with NullPointerException instead of being wrapped in
        // SQLException like the other failures.
        if (clazz == null) {
            throw new NullPointerException("Class can not be null.");
        }
        // Holding the map lock makes the lookup, table creation and cache insert one step, so two
        // threads cannot build a DAO for the same class at once.
        synchronized (mCacheRuntimeDao) {
            RuntimeExceptionDao btdao = mCacheRuntimeDao.get(clazz);
            // Because the key is the class alone, a tableName passed after the first call for a
            // class is ignored and the cached DAO for the first table is returned.
            if (btdao == null) {
                try {
                    ConnectionSource cs = getConnectionSource();
                    DatabaseTableConfig<DbBeanNodeInfo> config = DatabaseTableConfigUtil.fromClass(cs, clazz);
                    // A null, empty or whitespace-only tableName keeps the table name derived from
                    // the class.
                    if ((tableName != null) && (!"".equals(tableName.trim()))) {
                        config.setTableName(tableName);
                    }
                    // Creates the table only when it is absent; an existing table is used with its
                    // current columns.
                    TableUtils.createTableIfNotExists(cs, config);
                    btdao = RuntimeExceptionDao.createDao(cs, config);
                    if (btdao != null) {
                        mCacheRuntimeDao.put(clazz, btdao);
                    }
                } catch (Exception e) {
                    // Any failure in config, table or DAO creation reaches the caller as
                    // SQLException, and nothing is cached, so a later call retries.
                    throw new SQLException(e);
                }
            }
            return btdao;
        }
    }

    @Override
    public void close() {
        super.close();
        // Clearing the cache after closing stops DAOs bound to the closed connection from being
        // returned again.
        mCacheRuntimeDao.clear();
    }
}
