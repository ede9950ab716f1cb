package com.nd.social3.org.internal.database.core;

import com.j256.ormlite.dao.Dao.CreateOrUpdateStatus;

import java.sql.SQLException;
import java.util.List;

/**
 * Persistence contract implemented by BaseDao. The factory hands callers either a real
 * implementation or an unavailable one.
 */
public interface Dao<T, ID> {

    /**
     * 根据ID从Dao中获取对象
     *
     * @param id id
     * @return 对应ID的记录
     * @throws SQLException
     */
    T queryForId(ID id) throws SQLException;

    /**
     * 根据对应ID在Dao中删除对象
     *
     * @param data 需要被删除的对象
     * @return 成功删除的数据条数 如果为0，判定删除失败.
     * @throws SQLException
     */
    int delete(T data) throws SQLException;

    /**
     * 根据ID删除Dao中对象
     *
     * @param id 需要被删除记录的ID
     * @return 成功删除的数据条数 如果为0，判定删除失败.
     * @throws SQLException
     */
    int deleteById(ID id) throws SQLException;

    /**
     * 插入新对象或者更新已存在的对象到Dao
     *
     * @param data 创建或者更新的对象
     * @return 返回 {@link CreateOrUpdateStatus} 包含是否被创建或者更新
     * @throws SQLException
     */
    CreateOrUpdateStatus createOrUpdate(T data) throws SQLException;

    /**
     * 插入一组对象
     *
     * @param list 插入的对象组
     * @return 如果成功插入返回true，否则false
     * @throws SQLException
     */
    boolean createOrUpdate(List<T> list) throws SQLException;
}
