/*
 * Singleton factory that picks, for each DAO type, either a local increment-cache implementation
 * or the plain cache one. The no-argument methods pick local only when both the local and
 * synchronized flags are true, and these flags are mutable state on the single shared instance.
 * User and org-node DAOs come from a pluggable NewDao when one is set, falling back to the
 * built-in UcNewDao. Organization DAOs are chosen directly, without NewDao.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;

public final class UCDaoFactory {

    private static final String TAG = "UCDaoFactory";

    private static UCDaoFactory mInstance = null;

    private boolean mIsLocal = false; // 是否本地数据

    private boolean mSynchronized = true; // 是否与服务端同步

    private NewDao mNewDao;

    private NewDao mDefaultNewDao = new UcNewDao();

    public static UCDaoFactory getInstance() {
        // Created on first call; the second check inside the class lock keeps two racing first
        // calls from building two instances.
        if (mInstance == null) {
            synchronized (UCDaoFactory.class) {
                if (mInstance == null) {
                    mInstance = new UCDaoFactory();
                }
            }
        }
        return mInstance;
    }

    private UCDaoFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UCDaoFactory withLocal(boolean isLocal) {
        this.mIsLocal = isLocal;
        // The Throwable only carries the message to the reporter and is not thrown.
        UcExceptionReporterHelper.reportWarnException("", TAG, new Throwable("设置withLocal=" + isLocal));
        return this;
    }

    public UCDaoFactory withSynchronized(boolean isSynchronized) {
        Logger.d(TAG, "withSynchronized = " + isSynchronized);
        this.mSynchronized = isSynchronized;
        return this;
    }

    public OrganizationDao newOrganizationDao() {
        // Example: withLocal(true) with withSynchronized(false) gives false, so an
        // OrganizationCacheDao is returned.
        return newOrganizationDao(mIsLocal && mSynchronized);
    }

    public OrganizationDao newOrganizationDao(boolean isLocal) {
        return isLocal ? new OrganizationIncrementCacheDao() : new OrganizationCacheDao();
    }

    public boolean isSynchronized() {
        return mSynchronized;
    }

    public boolean isLocal() {
        Logger.d(TAG, "isLocal=" + mIsLocal);
        return mIsLocal;
    }

    public OrgNodeDao newOrgNodeDao() {
        return newOrgNodeDao(mIsLocal && mSynchronized);
    }

    public OrgNodeDao newOrgNodeDao(boolean isLocal) {
        // An exception from the custom factory is logged and the default is used instead, but a
        // null it returns is passed through as is.
        if (null != mNewDao) {
            try {
                return mNewDao.newOrgNodeDao(isLocal);
            } catch (Exception e) {
                Logger.w(TAG, "mNewDao.newOrgNodeDao:" + e.getMessage());
            }
        }
        return mDefaultNewDao.newOrgNodeDao(isLocal);
    }

    public UserDao newUserDao() {
        return newUserDao(mIsLocal && mSynchronized);
    }

    public UserDao newUserDao(boolean isLocal) {
        if (null != mNewDao) {
            try {
                return mNewDao.newUserDao(isLocal);
            } catch (Exception e) {
                Logger.w(TAG, "mNewDao.newUserDao:" + e.getMessage());
            }
        }
        return mDefaultNewDao.newUserDao(isLocal);
    }

    public void setNewDao(NewDao dao) {
        // Passing null restores the built-in UcNewDao path.
        mNewDao = dao;
    }

    public interface NewDao {
        OrgNodeDao newOrgNodeDao(boolean isLocal);

        UserDao newUserDao(boolean isLocal);
    }

    /**
     * Non-static inner class, so each instance holds a reference to the factory that created it.
     */
    public class UcNewDao implements NewDao {

        public UcNewDao() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public UserDao newUserDao(boolean isLocal) {
            return isLocal ? new UserIncrementCacheDao() : new UserCacheDao();
        }

        @Override
        public OrgNodeDao newOrgNodeDao(boolean isLocal) {
            return isLocal ? new OrgNodeIncrementCacheDao() : new OrgNodeCacheDao();
        }
    }
}
