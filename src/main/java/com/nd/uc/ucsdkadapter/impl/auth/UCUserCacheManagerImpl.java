/*
 * Exposes the SDK user cache through the adapter interface. Every lookup forwards the uid to the
 * UCUserCacheManager singleton and converts the returned SDK user with UserImpl.parseUser. Removal
 * and clearing forward directly. The four lookups differ only in which SDK method they call, and
 * the class keeps no state of its own.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.UCUserCacheManager;
import com.nd.uc.ucsdkadapter.UCUserCacheManagerInterface;
import com.nd.uc.ucsdkadapter.core.User;

public class UCUserCacheManagerImpl implements UCUserCacheManagerInterface {

    public UCUserCacheManagerImpl() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public User userInfoFromMemoryWithUid(long uid) {
        return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid));
    }

    @Override
    public User userInfoFromDBWithUid(long uid) {
        return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid));
    }

    /**
     * Only the two sync lookups declare DaoException, so callers must handle failures from these
     * but not from the memory or database reads.
     */
    @Override
    public User userInfoSyncWithUid(long uid) throws DaoException {
        return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoSyncWithUid(uid));
    }

    @Override
    public User userInfoFromNetSyncWithUid(long uid) throws DaoException {
        return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoFromNetSyncWithUid(uid));
    }

    @Override
    public void removeUserInfoWithUid(long uid) {
        UCUserCacheManager.getInstance().removeUserInfoWithUid(uid);
    }

    @Override
    public void clearMemory() {
        UCUserCacheManager.getInstance().clearMemory();
    }
}
