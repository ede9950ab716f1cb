/*
 * Stores and reads organisation node rows through the ORM dao given to the constructor. increase
 * applies a batch of changed nodes inside one savepoint, deleting rows flagged as deleted and
 * upserting the rest. getUpdateTimeMax reports the newest stored update_time. getChildNode pages
 * through a parent's children in a fixed order and converts them to NodeInfoInternal through
 * DbUtil. Each method returns a neutral value (false, 0 or null) when the ORM dao is missing.
 */
package com.nd.social3.org.internal.database.dao.impl;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.database.core.Database;
import com.nd.social3.org.internal.database.dao.NodeDao;
import com.nd.social3.org.internal.database.dao.OrgBaseDao;
import com.nd.social3.org.internal.di.OrgDagger;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.List;

/**
 * NodeDao实现文件
 */
public class NodeDaoImpl extends OrgBaseDao<DbBeanNodeInfo, Long> implements NodeDao {

    /**
     * 日志类
     */
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    /**
     * 构造函数
     * @param dao RuntimeExceptionDao 实现的orm库的dao层
     * @param db 对应的db对象
     */
    public NodeDaoImpl(RuntimeExceptionDao<DbBeanNodeInfo, Long> dao, Database db) {
        super(dao, db);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean increase(List<DbBeanNodeInfo> nodeList) throws SQLException {

        //1.是否有效
        if (nodeList == null || nodeList.isEmpty() || getDao() == null) {
            // A null or empty list returns false without opening a transaction.
            return false;
        }

        // Takes a read-write connection for the table and saves its auto-commit flag, so the
        // finally block can put it back.
        DatabaseConnection connectionSource = getDao().getConnectionSource().getReadWriteConnection(getDao().getTableName());
        boolean autoCommit = getDao().isAutoCommit(connectionSource);
        // The savepoint name only embeds the list's hashCode as a label. Turning auto-commit off
        // lets the loop's writes be committed or rolled back as one unit.
        Savepoint savepoint = connectionSource.setSavePoint("create_or_update_" + nodeList.hashCode());
        getDao().setAutoCommit(connectionSource, false);
        boolean committed = false;
        try {
            //2.遍历增量节点
            for (DbBeanNodeInfo node : nodeList) {

                //3.是否是删除到
                if (node.getIsDeleted() == 1) {
                    deleteById(node.getNodeId());
                } else {
                    //4.不是删除的进行更新操作
                    createOrUpdate(node);
                }
            }

            connectionSource.commit(savepoint);
            committed = true;
        } finally {
            if (!committed) {
                connectionSource.rollback(savepoint);
            }
            getDao().setAutoCommit(connectionSource, autoCommit);
            getDao().getConnectionSource().releaseConnection(connectionSource);
        }

        //5.增量成功
        return true;
    }

    @Override
    public long getUpdateTimeMax() throws SQLException {

        long ret = 0;
        Log.d( "Org", "NodeDaoImpl getUpdateTimeMax() execute.");

        //1.有效性检查
        if (getDao() == null) {
            Log.e( "Org", "NodeDaoImpl getUpdateTimeMax() RuntimeExceptionDao is null. return");
            return ret;
        }

        //2.查找排序后的第一个数据
        QueryBuilder<DbBeanNodeInfo, Long> builder = getDao().queryBuilder();
        // Sorting update_time in descending order and taking the first row yields the maximum. An
        // empty table leaves ret at 0.
        builder.orderBy("update_time", false);
        DbBeanNodeInfo one = builder.queryForFirst();

        if (one != null) {
            ret = one.getUpdateTime();
        }
        return ret;
    }

    @Override
    public List<NodeInfoInternal> getChildNode(long parentId, int offset, int limit) throws SQLException {

        if (getDao() == null) {
            return null;
        }

        long timeStart = System.currentTimeMillis();

        //1.进行查询节点
        QueryBuilder<DbBeanNodeInfo, Long> builder = getDao().queryBuilder();
        // Filters to direct children and orders by seq, then node_id, so rows with equal seq keep
        // the same order across pages. For example, offset 20 and limit 10 return the 21st to 30th
        // child.
        builder.where().eq("parent_id", parentId);
        builder.orderBy("seq", true);
        builder.orderBy("node_id", true);
        builder.offset((long) offset);
        builder.limit((long) limit);

        //2.转换
        List<NodeInfoInternal> ret = null;
        List<DbBeanNodeInfo> list = builder.query();
        // ret stays null if the query gives null. Otherwise DbUtil.toNodeInfo converts the rows.
        if (list != null) {
            ret = DbUtil.toNodeInfo(list);
        }

        Log.d( "Org", "NodeDaoImpl getChildNode use time: " + (System.currentTimeMillis() - timeStart));
        return ret;
    }
}
