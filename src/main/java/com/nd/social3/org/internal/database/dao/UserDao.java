package com.nd.social3.org.internal.database.dao;

import com.nd.social3.org.internal.data.DbBeanNodeUser;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.core.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * UserDao 接口
 */
public interface UserDao  extends Dao<DbBeanUserInfo,Long>{

    /**
     * 增量更新
     * @param userList 新数据列表
     * @return 是否成功
     * @throws SQLException
     */
    boolean increase(List<DbBeanUserInfo> userList)throws SQLException;

    /**
     * 查询所有的update time最大一条数据的时间戳
     * @return 最大一条记录的updatetime
     * @throws SQLException
     */
    long getUpdateTimeMax()throws SQLException;

    /**
     * 获取指定节单下的用户详情
     * @param nodeID 节点ID
     * @param offset 偏移量
     * @param limit 一次拿出多少条记录
     * @return 结果列表
     * @throws SQLException
     */
    List<DbBeanUserInfo> query(long nodeID, int offset, int limit)throws SQLException;

    /**
     * 获取指定节点下的 用户数量
     * @param nodeID 节点ID
     * @return 用户数量
     * @throws SQLException
     */
    long getUserCount(long nodeID)throws SQLException;

    /**
     *  用户详情更新接口
     * @param userInfo 数据对象
     * @return 是否成功
     * @throws SQLException
     */
    boolean createOrUpdateWithRelation(DbBeanUserInfo userInfo)throws SQLException;


    /**
     * 根据uid 和 nodeid删除用户和节点的关联关系
     * @param uid 用户id
     * @param nodeID 节点id
     * @return 是否成功
     * @throws SQLException
     */
    boolean deleteRelation(long uid, long nodeID)throws SQLException;

    /**
     * 根据uid 和 nodeid删除用户和节点的关联关系
     * @param list 关系列表
     * @return 是否成功
     * @throws SQLException
     */
    boolean deleteRelation(List<DbBeanNodeUser> list)throws SQLException;

    /**
     * 更新查找
     * @param item 关系对象
     * @return 是否存在或者新建
     * @throws SQLException
     */
    com.j256.ormlite.dao.Dao.CreateOrUpdateStatus createOrUpdateRelation(DbBeanNodeUser item)throws SQLException;

    /**
     * 获取关系表对象
     * @param uid 用户id
     * @param nodeID 节点id
     * @return 关系
     * @throws SQLException
     */
    DbBeanNodeUser getRelation(long uid, long nodeID)throws SQLException;

    /**
     * 获取关系表对象
     * @param uid 用户uid
     * @return 关系列表
     * @throws SQLException
     */
    List<DbBeanNodeUser> queryRelationForUid(long uid)throws SQLException;
}
