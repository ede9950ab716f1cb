package com.nd.social3.org.internal.database.dao;

import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.database.core.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 节单Dao接口文件
 */
public interface NodeDao extends Dao<DbBeanNodeInfo, Long> {

    /**
     * 更新Node 数据列表
     * @param nodeList 新的列表
     * @return 是否更新成功
     * @throws java.sql.SQLException
     */
    boolean increase(List<DbBeanNodeInfo> nodeList) throws SQLException;

    /**
     * 得到最大的一个更新时间戳
     * @return 最大的一个时间戳
     * @throws SQLException
     */
    long getUpdateTimeMax() throws SQLException;


    /**
     * 根据父id得到子Node
     * @param parentId 父Id
     * @param offset 偏移量
     * @param limit 一次拿出多少条记录
     * @return 结果集
     * @throws SQLException
     */
    List<NodeInfoInternal> getChildNode(long parentId, int offset, int limit) throws SQLException;
}
