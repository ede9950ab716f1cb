/*
 * Keeps user rows and their user-to-node relation rows in step. It uses the default ORM dao for
 * users and a second dao for the DbBeanNodeUser relation table. increase applies a batch inside
 * one savepoint, sending each user either to relation removal or to createOrUpdateWithRelation.
 * createOrUpdateWithRelation compares the stored relations with the new ones, deletes stale links,
 * upserts the rest and then saves the user. query pages a node's members through the relation
 * table and returns full user rows in relation order, each with its relations attached. deleteById
 * also clears a user's relation rows.
 */
package com.nd.social3.org.internal.database.dao.impl;

import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.data.DbBeanNodeUser;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.core.Database;
import com.nd.social3.org.internal.database.dao.OrgBaseDao;
import com.nd.social3.org.internal.database.dao.UserDao;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.List;

/**
 * UserDao实现
 */
public class UserDaoImpl extends OrgBaseDao<DbBeanUserInfo, Long> implements UserDao {

    /**
     * 构造函数
     * @param dao     RuntimeExceptionDao 实现的orm库的dao层
     * @param db 对应的db对象
     */
    public UserDaoImpl(RuntimeExceptionDao<DbBeanUserInfo, Long> dao, Database db) {
        super(dao, db);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 得到关系层对象
     * @return RuntimeExceptionDao关系层对象
     * @throws SQLException
     */
    private RuntimeExceptionDao<DbBeanNodeUser, String> getRelationDao() throws SQLException {
        // Relation rows use a String key, separate from the Long user key. Every relation method
        // goes through this lookup and treats a null result as failure.
        return getDao(DbBeanNodeUser.class);
    }

    @Override
    public boolean increase(List<DbBeanUserInfo> userList) throws SQLException {

        //1.是否有效
        if (getDao() == null || getRelationDao() == null) {
            return false;
        }

        //2.是否有可增数据
        if (userList == null) {
            // Unlike the node variant, an empty list is accepted: it commits an empty transaction
            // and returns true.
            return false;
        }

        //3.开启事务,避免本地出现不一致的情况
        DatabaseConnection connectionSource = getDao().getConnectionSource().getReadWriteConnection(getDao().getTableName());
        Savepoint savepoint = connectionSource.setSavePoint("create_or_update_" + userList.hashCode());
        getDao().setAutoCommit(connectionSource, false);
        boolean committed = false;
        try {
            //4.遍历增量数据,是否已存在或者新建
            for (DbBeanUserInfo user : userList) {
                //5.是否是已经删除的或者未激活的
                if (user.getIsDeleted() == 1 || user.getIsEnable() == 0) {
                    deleteRelation(user.getNodeItems());
                } else {
                    //6.存在或者新建更新操作
                    createOrUpdateWithRelation(user);
                }
            }

            //7.提交事务
            connectionSource.commit(savepoint);
            committed = true;
        } finally {
            // On any exception the savepoint is rolled back before the exception propagates, and
            // the connection is released in both cases.
            if (!committed) {
                connectionSource.rollback(savepoint);
            }
            getDao().getConnectionSource().releaseConnection(connectionSource);
        }

        //8.增量成功
        return true;
    }

    @Override
    public long getUpdateTimeMax() throws SQLException {

        long ret = 0;

        //1.有效性检查
        if (getDao() == null) {
            return ret;
        }

        //2.构建排行查询
        QueryBuilder<DbBeanUserInfo, Long> builder = getDao().queryBuilder();
        // Descending update_time with the first row gives the largest timestamp, or 0 for an empty
        // table.
        builder.orderBy("update_time", false);
        DbBeanUserInfo one = builder.queryForFirst();

        //3.找到则返回时间戳
        if (one != null) {
            ret = one.getUpdateTime();
        }
        return ret;
    }

    @Override
    public int deleteById(Long uid) throws SQLException {

        //1. 有效性检查
        if (getRelationDao() == null) {
            return 0;
        }

        //2. 根据用户Id删除全部的关系数据
        DeleteBuilder<DbBeanNodeUser, String> deleteBuilder = getRelationDao().deleteBuilder();
        deleteBuilder.where().eq("user_id", uid);
        deleteBuilder.delete();

        //3.进行用户对象删除
        return super.deleteById(uid);
    }

    @Override
    public List<DbBeanUserInfo> query(long nodeID, int offset, int limit) throws SQLException {

        if (getDao() == null || getRelationDao() == null) {
            return null;
        }

        long timeStart = System.currentTimeMillis();
        List<DbBeanUserInfo> list = null;

        //2.查询节点下的节点-人的关系
        QueryBuilder<DbBeanNodeUser, String> builder = getRelationDao().queryBuilder();
        // Paging applies to relation rows, not to users, ordered by user_seq and then user_id. For
        // example, offset 0 and limit 20 take the node's first 20 members.
        builder.where().eq("node_id", nodeID);
        builder.orderBy("user_seq", true);
        builder.orderBy("user_id", true);
        builder.offset((long) offset);
        builder.limit((long) limit);
        List<DbBeanNodeUser> nodeUserList = builder.query();

        //3.找出用户Id列表
        if (nodeUserList != null) {
            List<Long> uids = new ArrayList<Long>();
            for (DbBeanNodeUser item : nodeUserList) {
                uids.add(item.getUid());
            }
            //4.根据用户列表查询出用户详情列表
            QueryBuilder<DbBeanUserInfo, Long> builder2 = getDao().queryBuilder();
            Where<DbBeanUserInfo, Long> where = builder2.where();
            // SQL gives no fixed order for this IN query, so the rows are re-sorted below.
            list = where.in("user_id", uids).query();
            if (list != null) {
                // Indexing users by uid and then walking uids rebuilds relation order. For
                // example, uids [7, 3] with rows returned as 3, 7 give [7, 3]. A uid with no user
                // row is dropped, so a page can be shorter than limit.
                LongSparseArray<DbBeanUserInfo> userMap = new LongSparseArray<DbBeanUserInfo>();
                for (DbBeanUserInfo user : list) {
                    userMap.put(user.getUid(), user);
                }
                List<DbBeanUserInfo> ordered = new ArrayList<DbBeanUserInfo>();
                for (Long uid : uids) {
                    DbBeanUserInfo user = userMap.get(uid);
                    if (user != null) {
                        ordered.add(user);
                    }
                }
                list = ordered;
            }

            //5.为用户详情填入各自的节点关系列表
            if (list != null) {
                // Each user gets all of its relations across every node, at the cost of one extra
                // query per user.
                for (DbBeanUserInfo user : list) {
                    List<DbBeanNodeUser> items = getRelationDao().queryForEq("user_id", user.getUid());
                    user.setNodeItems(items);
                }
            }
            Log.d("Org", "UserDaoImpl query use time: " + (System.currentTimeMillis() - timeStart));
        }

        //6.返回结果集
        return list;
    }

    @Override
    public long getUserCount(long nodeID) throws SQLException {

        long ret = 0;

        //1.有效性检查
        if (getRelationDao() != null) {
            QueryBuilder<DbBeanNodeUser, String> builder = getRelationDao().queryBuilder();
            builder.where().eq("node_id", nodeID);
            // Counts relation rows for the node, not distinct users. The result is 0 when the
            // relation dao is missing.
            ret = builder.countOf();
        }

        return ret;
    }

    @Override
    public boolean createOrUpdateWithRelation(DbBeanUserInfo userInfo) throws SQLException {

        //1.有效性检查
        if (getDao() == null || getRelationDao() == null || userInfo == null) {
            return false;
        }
        if (userInfo == null) {
            return false;
        }

        long uid = userInfo.getUid();
        // perfectRelations stamps uid into every relation before the lookups below. This order
        // matters because createOrUpdateRelation matches stored rows by uid and node id.
        List<DbBeanNodeUser> relations = userInfo.getNodeItems();

        //2.完善关系表里的uid
        perfectRelations(uid, relations);

        //3.合并关系表
        List<DbBeanNodeUser> oldRelations = queryRelationForUid(userInfo.getUid());
        // Stale relations are stored ones whose node id is absent from the new list. For example,
        // stored nodes {1, 2} and new nodes {2, 3} delete node 1 and upsert nodes 2 and 3. A null
        // new list removes every stored relation.
        LongSparseArray<DbBeanNodeUser> relationInvalid = findRelationInvalid(relations, oldRelations);

        //4.是否有需要删除的用户和部门关系列表
        int size = relationInvalid.size();
        for (int i = 0; i < size; i++) {
            DbBeanNodeUser rel = relationInvalid.valueAt(i);
            deleteRelation(rel.getUid(), rel.getNodeId());
        }

        //5.更新用户节点关系表
        if (relations != null) {
            for (DbBeanNodeUser rel : relations) {
                createOrUpdateRelation(rel);
            }
        }

        //6.存储用户详情
        getDao().createOrUpdate(userInfo);
        // True is returned only after the relations and the user row have been written.
        return true;
    }

    @Override
    public boolean deleteRelation(long uid, long nodeID) throws SQLException {

        boolean ret = false;

        //1.有效性检查
        if (getRelationDao() == null) {
            return ret;
        }

        //2.开始进行删除操作
        DeleteBuilder<DbBeanNodeUser, String> deleteBuilder = getRelationDao().deleteBuilder();
        Where<DbBeanNodeUser, String> where = deleteBuilder.where();
        where.eq("user_id", uid).and().eq("node_id", nodeID);
        int n = deleteBuilder.delete();
        // Only exactly one deleted row counts as success, so zero rows gives false.
        if (n == 1) {
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean deleteRelation(List<DbBeanNodeUser> list) throws SQLException {

        boolean ret = false;

        //1.有效性检查
        if (getRelationDao() == null) {
            return ret;
        }

        //2.是否有效节点关系列表数据
        if (list == null || list.isEmpty()) {
            return ret;
        }

        //3. 遍历执行节点删除节点删除
        for (DbBeanNodeUser item : list) {
            deleteRelation(item.getUid(), item.getNodeId());
        }
        ret = true;

        return ret;
    }

    @Override
    public DbBeanNodeUser getRelation(long uid, long nodeID) throws SQLException {

        //1.有效性检查
        if (getRelationDao() == null) {
            return null;
        }

        //2.进行查询节点-用户关系对象
        QueryBuilder<DbBeanNodeUser, String> builder = getRelationDao().queryBuilder();
        // Returns the first matching row, or null when the user and node are not linked.
        builder.where().eq("user_id", uid).and().eq("node_id", nodeID);
        return builder.queryForFirst();
    }

    @Override
    public List<DbBeanNodeUser> queryRelationForUid(long uid) throws SQLException {

        //1.有效性检查
        if (getRelationDao() == null) {
            return null;
        }

        //2.进行查询节点-用户关系对象
        QueryBuilder<DbBeanNodeUser, String> builder = getRelationDao().queryBuilder();
        builder.where().eq("user_id", uid);
        return builder.query();
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdateRelation(DbBeanNodeUser item) throws SQLException {

        //1.有效性检查
        if (getRelationDao() == null) {
            // A status with no create, no update and zero lines changed signals that nothing was
            // written.
            return new Dao.CreateOrUpdateStatus(false, false, 0);
        }

        //2.是否有效节点-用户关系对象
        if (item == null) {
            return new Dao.CreateOrUpdateStatus(false, false, 0);
        }

        //3.查询是否存在, 存在就修改Id
        DbBeanNodeUser data = getRelation(item.getUid(), item.getNodeId());
        if (data != null) {
            item.setId(data.getId());
        }

        //4.更新到数据库
        return getRelationDao().createOrUpdate(item);
    }

    /**
     * 找出旧列表中已不在新列表里的关系
     * @param relations 新的列表
     * @param odlRelations 旧的列表
     * @return 以节点id为键的失效关系
     */
    private LongSparseArray<DbBeanNodeUser> findRelationInvalid(List<DbBeanNodeUser> relations, List<DbBeanNodeUser> odlRelations) {

        // Keyed by node id, so duplicate node ids in the old list collapse to the last one.
        // Removing every new node id below leaves only the stale links.
        LongSparseArray<DbBeanNodeUser> oldMap = new LongSparseArray<DbBeanNodeUser>();
        LongSparseArray<DbBeanNodeUser> map = new LongSparseArray<DbBeanNodeUser>();

        //1.缓存和化为List
        if (odlRelations != null) {
            for (DbBeanNodeUser item : odlRelations) {
                oldMap.put(item.getNodeId(), item);
            }
        }
        if (relations != null) {
            for (DbBeanNodeUser item : relations) {
                map.put(item.getNodeId(), item);
                oldMap.remove(item.getNodeId());
            }
        }
        return oldMap;
    }


    /**
     * 完善用户-节点列表的用户id字段数据
     * @param uid 用户id
     * @param relations 用户和节点关系列表
     */
    private void perfectRelations(long uid, List<DbBeanNodeUser> relations) {
        // Changes the caller's relation objects in place. A null list is skipped.
        if (relations != null) {
            for (DbBeanNodeUser item : relations) {
                item.setUid(uid);
            }
        }
    }

}
