/*
 * Every NodeDao operation is answered with a fixed value and no storage is touched: the single
 * lookup and the child-node page give null, createOrUpdate of one bean gives a null status, list
 * writes give false, and deletes and the maximum update time give 0. One shared instance is
 * created lazily through instance().
 */
package com.nd.social3.org.internal.database.dao.unavailable;

import com.j256.ormlite.dao.Dao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.database.dao.NodeDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库不可用时使用的节点DAO空实现
 */
public class NodeUnavailableDao implements NodeDao {

    private static NodeDao mUnavailableDao;

    public NodeUnavailableDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked lazy creation that locks UserUnavailableDao.class, the same monitor
     * UserUnavailableDao.instance() locks, so the first creations of the two singletons are
     * serialised against each other.
     */
    public static NodeDao instance() {
        if (mUnavailableDao == null) {
            synchronized (UserUnavailableDao.class) {
                if (mUnavailableDao == null) {
                    mUnavailableDao = new NodeUnavailableDao();
                }
            }
        }
        return mUnavailableDao;
    }

    @Override
    public DbBeanNodeInfo queryForId(Long id) {
        return null;
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(DbBeanNodeInfo object) {
        return null;
    }

    @Override
    public boolean createOrUpdate(List<DbBeanNodeInfo> object) {
        return false;
    }

    @Override
    public int delete(DbBeanNodeInfo object) {
        return 0;
    }

    @Override
    public int deleteById(Long id) {
        return 0;
    }

    @Override
    public boolean increase(List<DbBeanNodeInfo> object) throws SQLException {
        return false;
    }

    @Override
    public long getUpdateTimeMax() throws SQLException {
        return 0;
    }

    @Override
    public List<NodeInfoInternal> getChildNode(long parentId, int pageIndex, int pageSize) throws SQLException {
        // Returns null, not an empty list; OrgDbHandler.getChildNodes turns null and empty pages
        // alike into a null result.
        return null;
    }

}
