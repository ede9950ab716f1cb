/*
 * Base for the organization DAOs. It wraps an ORMLite RuntimeExceptionDao for a single entity type
 * and forwards each Dao interface call to it. When no wrapped DAO was supplied, each call returns
 * a neutral value: null, 0, or a status with nothing created or updated. The list createOrUpdate
 * runs every item inside one savepoint, with autocommit turned off, so the batch is committed or
 * rolled back as a whole.
 */
package com.nd.social3.org.internal.database.core;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.DatabaseConnection;
import com.nd.sdp.imapp.fix.Hack;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

public abstract class BaseDao<T, ID> implements Dao<T, ID> {

    private static final String TAG = BaseDao.class.getSimpleName();
    private RuntimeExceptionDao<T, ID> dao;
    private Database mDatabase;

    /**
     * May return null when the subclass was built without a wrapped DAO.
     */
    protected RuntimeExceptionDao<T, ID> getDao() {
        return dao;
    }

    public BaseDao(RuntimeExceptionDao<T, ID> dbDao, Database database) {
        dao = dbDao;
        mDatabase = database;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets a subclass reach another entity's DAO on the same Database, through its cache. Returns
     * null when no database was given.
     */
    protected RuntimeExceptionDao getDao(Class clazz) throws SQLException {
        RuntimeExceptionDao btdao = null;
        if (mDatabase != null) {
            btdao = mDatabase.createDao(clazz);
        }
        return btdao;
    }

    /**
     * 根据ID从Dao中获取对象
     *
     * @param id id
     * @return 对应ID的记录
     * @throws SQLException
     */
    @Override
    public T queryForId(ID id) throws SQLException {
        return dao == null ? null : dao.queryForId(id);
    }

    /**
     * 根据对应ID在Dao中删除对象
     *
     * @param data 需要被删除的对象
     * @return 成功删除的数据条数 如果为0，判定删除失败.
     * @throws SQLException
     */
    @Override
    public int delete(T data) throws SQLException {
        return dao == null ? 0 : dao.delete(data);
    }

    /**
     * 根据ID删除Dao中对象
     *
     * @param id 需要被删除记录的ID
     * @return 成功删除的数据条数 如果为0，判定删除失败.
     * @throws SQLException
     */
    @Override
    public int deleteById(ID id) throws SQLException {
        return dao == null ? 0 : dao.deleteById(id);
    }

    /**
     * 插入新对象或者更新已存在的对象到Dao
     *
     * @param data 创建或者更新的对象
     * @return 返回 {@link CreateOrUpdateStatus} 包含是否被创建或者更新
     * @throws SQLException
     */
    @Override
    public CreateOrUpdateStatus createOrUpdate(T data) throws SQLException {
        // The status for a missing DAO reports not created, not updated and zero changed rows.
        return dao == null ? new CreateOrUpdateStatus(false, false, 0) : dao.createOrUpdate(data);
    }

    /**
     * 插入一组对象
     *
     * @param list 插入的对象组
     * @return 如果成功插入返回true，否则false
     * @throws SQLException
     */
    @Override
    public boolean createOrUpdate(List<T> list) throws SQLException {
        boolean result = false;
        // Returns false without touching any connection when the list is null or empty, or when
        // there is no wrapped DAO.
        if ((list != null) && (!list.isEmpty()) && (dao != null)) {
            DatabaseConnection conn = dao.getConnectionSource().getReadWriteConnection(dao.getTableName());
            // The caller's autocommit setting is saved so the finally block can restore it whether
            // the batch succeeds or fails.
            boolean autoCommit = dao.isAutoCommit(conn);
            // The list's hashCode only makes the savepoint name differ between lists; for example
            // a hash of 77 gives create_or_update_77.
            Savepoint savepoint = conn.setSavePoint("create_or_update_" + list.hashCode());
            dao.setAutoCommit(conn, false);
            try {
                for (T data : list) {
                    // Calls the overridable single-item createOrUpdate, so a subclass override
                    // applies to every element.
                    createOrUpdate(data);
                }
                conn.commit(savepoint);
                result = true;
            } finally {
                // The flag is still false only when the loop or the commit threw; that exception
                // still propagates after the rollback.
                if (!result) {
                    conn.rollback(savepoint);
                }
                dao.setAutoCommit(conn, autoCommit);
            }
        }
        return result;
    }
}
