/*
 * Answers every UserDao call, including the node-user relation calls, with a constant: object and
 * list lookups give null, createOrUpdate of one bean and createOrUpdateRelation give a null
 * status, boolean writes and relation deletes give false, and counts, deletes and the maximum
 * update time give 0. Nothing is stored, so a write followed by a read never returns the written
 * data.
 */
package com.nd.social3.org.internal.database.dao.unavailable;

import com.j256.ormlite.dao.Dao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.data.DbBeanNodeUser;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.dao.UserDao;

import java.sql.SQLException;
import java.util.List;

/**
 * 数据库不可用时使用的用户DAO空实现
 */
public class UserUnavailableDao implements UserDao {

    private static UserDao mUnavailableDao;

    public UserUnavailableDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazily builds one shared instance with double-checked locking on this class's monitor, which
     * NodeUnavailableDao.instance() also locks.
     */
    public static UserDao instance() {
        if (mUnavailableDao == null) {
            synchronized (UserUnavailableDao.class) {
                if (mUnavailableDao == null) {
                    mUnavailableDao = new UserUnavailableDao();
                }
            }
        }
        return mUnavailableDao;
    }

    @Override
    public DbBeanUserInfo queryForId(Long id) {
        return null;
    }

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdate(DbBeanUserInfo object) {
        return null;
    }

    @Override
    public boolean createOrUpdate(List<DbBeanUserInfo> object) {
        return false;
    }

    @Override
    public int delete(DbBeanUserInfo object) {
        return 0;
    }

    @Override
    public int deleteById(Long id) {
        return 0;
    }

    @Override
    public boolean increase(List<DbBeanUserInfo> object) throws SQLException {
        return false;
    }

    @Override
    public long getUpdateTimeMax() throws SQLException {
        return 0;
    }

    @Override
    public List<DbBeanUserInfo> query(long parentId, int pageIndex, int pageSize) throws SQLException {
        // Returns null rather than an empty list, and OrgDbHandler.getUserInfos hands that null
        // straight to DbUtil.toUserInfo.
        return null;
    }

    @Override
    public long getUserCount(long parentId) throws SQLException{
        // A count of 0 is the same answer an empty node gives, so callers cannot tell the two
        // cases apart.
        return 0;
    }

    @Override
    public boolean createOrUpdateWithRelation(DbBeanUserInfo userInfo) throws SQLException {
        return false;
    }

    @Override
    public List<DbBeanNodeUser> queryRelationForUid(long uid) throws SQLException {
        return null;
    }

    @Override
    public DbBeanNodeUser getRelation(long uid, long nodeId) throws SQLException {
        return null;
    }

	@Override
	public boolean deleteRelation(long uid, long nodeId) throws SQLException {
		return false;
	}

	@Override
	public boolean deleteRelation(List<DbBeanNodeUser> userNodeEntity) throws SQLException {
		return false;
	}

    @Override
    public Dao.CreateOrUpdateStatus createOrUpdateRelation(DbBeanNodeUser entity) throws SQLException{
        return null;
    }

}
