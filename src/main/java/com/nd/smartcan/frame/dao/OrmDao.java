package com.nd.smartcan.frame.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.nd.smartcan.commons.util.language.ReflectHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.util.ArrayList;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Base of the table DAOs: the entity class comes from the subclass's type arguments, its table
 * is registered (made or upgraded) in the ORM database on first use, and rows are saved, queried
 * and deleted through ORMLite.
 *
 * @param <T>  the table class
 * @param <ID> the type of its id field
 */
public class OrmDao<T, ID> {

    private static final String TAG = "OrmDao";

    protected RuntimeExceptionDao<T, ID> mDao;

    public OrmDao() {
        Class<T> entity = ReflectHelper.getSuperClassGenericType(getClass(), 0);
        OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
        if (helper == null) {
            Logger.e(TAG, "the ORM database is not open yet: " + getClass().getName());
        } else {
            mDao = helper.registerOrmClass(entity);
        }
    }

    public boolean insert(T data) {
        return data != null && mDao.create(data) == 1;
    }

    /** Inserts every row; inTransaction runs them as one batch. Callers handle a failed batch as SQLException. */
    public boolean insert(final Collection<T> datas, boolean inTransaction) throws SQLException {
        if (datas == null || datas.isEmpty()) {
            return false;
        }
        try {
            if (!inTransaction) {
                int count = 0;
                for (T data : datas) {
                    count += mDao.create(data);
                }
                return count == datas.size();
            }
            return mDao.callBatchTasks(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    for (T data : datas) {
                        mDao.create(data);
                    }
                    return true;
                }
            });
        } catch (RuntimeException e) {
            // the runtime dao wraps each SQLException it meets
            if (e.getCause() instanceof SQLException) {
                throw (SQLException) e.getCause();
            }
            throw e;
        }
    }

    public int update(T data) {
        return mDao.update(data);
    }

    public int delete(ID id) {
        return mDao.deleteById(id);
    }

    public int delete(Collection<T> datas) {
        return datas == null || datas.isEmpty() ? 0 : mDao.delete(datas);
    }

    public int deletes(Collection<ID> ids) {
        return ids == null || ids.isEmpty() ? 0 : mDao.deleteIds(ids);
    }

    /** The row with the id, or null. */
    public T queryForId(ID id) {
        return mDao.queryForId(id);
    }

    public List<T> queryForAll() {
        return mDao.queryForAll();
    }

    /** The rows whose field has the value. */
    public List<T> query(String fieldName, Object value) {
        return mDao.queryForEq(fieldName, value);
    }

    /** The rows whose fields have all the values. */
    public List<T> query(Map<String, Object> fieldValues) {
        return mDao.queryForFieldValuesArgs(fieldValues);
    }

    /** The rows a raw select statement (selecting all columns) answers. */
    public List<T> query(String sql) {
        return query(sql, new String[0]);
    }

    public List<T> query(String sql, String[] args) {
        GenericRawResults<T> results = mDao.queryRaw(sql, mDao.getRawRowMapper(), args);
        List<T> rows = new ArrayList<>();
        try {
            for (T row : results) {
                rows.add(row);
            }
        } finally {
            try {
                results.close();
            } catch (Exception e) {
                Logger.w(TAG, "close results: " + e.getMessage());
            }
        }
        return rows;
    }

    public int executeRaw(String sql, String... args) {
        return mDao.executeRaw(sql, args);
    }
}
