/*
 * Implements the account-client UserDao on top of the organization SDK (Org.getIOrgManager()).
 * User lookups by keyword, by id and by id array are answered from organization data and turned
 * into account-client User objects through AuthUtil. Organization failures are logged and rethrown
 * as DaoException with code 1000. Every other method throws UnsupportedOperationException with
 * AuthUtil's shared message, so callers must stay with the supported lookups.
 */
package com.nd.sdp.uc.auth;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthUserDao implements UserDao {
    private static final String TAG = "AuthUserDao";

    public AuthUserDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public List<User> search(String key, int size, int pageNum) throws DaoException {
        // Pages count from zero: size 20 and pageNum 2 give offset 40. A negative product,
        // including one that wrapped negative on int overflow, is clamped to 0.
        int offSet = (pageNum * size);
        if (offSet < 0) {
            offSet = 0;
        }
        try {
            List<UserInfo> userInfoList = Org.getIOrgManager().searchChildUserInfo(0, key, true, offSet, size);
            // A null result from the SDK becomes an empty list, not null.
            return convertOrgUserToUcUser(userInfoList);
        } catch (OrgException e) {
            Logger.e(TAG, "获取组织用户失败，e=" + e.getMessage());
            throw new DaoException(1000, e.getMessage());
        }
    }

    @Override
    public User get(long uid, String realm) throws DaoException {
        // Delegates with force false; the three-argument overload never reads force, so both
        // return the same organization data.
        return get(uid, realm, false);
    }

    @Override
    public User get(long uid, String realm, boolean force) throws DaoException {
        try {
            UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, uid);
            if (userInfo == null) {
                // A missing user becomes a DaoException instead of a null return; it passes
                // straight out, since only OrgException is caught below.
                throw new DaoException(1000, "用户为空");
            }
            // Passing null makes AuthUtil build a new User, so no earlier field values are merged
            // in.
            return AuthUtil.convertOrgUserToUcUser(userInfo, null);
        } catch (OrgException e) {
            Logger.e(TAG, "获取组织用户失败，e=" + e.getMessage());
            // Unlike the other methods, this message carries the full stack trace text rather than
            // just the exception message.
            throw new DaoException(1000, Log.getStackTraceString(e));
        }
    }

    @Override
    public List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        // Returns null, not an empty list, when uids is null or empty, so callers must check for
        // null. Otherwise the primitive ids are boxed into a List<Long> for getUserInfos.
        List<User> userlist = null;
        if ((uids != null) && (uids.length >= 1)) {
            List<Long> ids = new ArrayList<>();
            for (long uid : uids) {
                ids.add(uid);
            }
            try {
                List<UserInfo> userInfoList = Org.getIOrgManager().getUserInfos(ids);
                userlist = convertOrgUserToUcUser(userInfoList);
            } catch (OrgException e) {
                Logger.e(TAG, "获取组织用户失败，e=" + e.getMessage());
                throw new DaoException(1000, e.getMessage());
            }
        }
        return userlist;
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public List<User> listAll(long orgId, int size, int pageNum, boolean force) throws DaoException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public User setCurrentNode(long uid, long orgId, long nodeId) throws DaoException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public User getUserDetailFromCache(long uid, String realm) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void getUserInfo(long uid, String realm, boolean force, IDataRetrieveListener<User> listener) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    /**
     * 新老组织用户实体类型转化
     */
    private static List<User> convertOrgUserToUcUser(List<UserInfo> userInfoList) {
        // A null input gives an empty list. Each element gets its own new User in input order, and
        // a null element becomes a null entry.
        List<User> userList = new ArrayList<>();
        if (userInfoList != null) {
            for (UserInfo userInfo : userInfoList) {
                userList.add(AuthUtil.convertOrgUserToUcUser(userInfo, null));
            }
        }
        return userList;
    }
}
