/*
 * Adapts the core UCUserCacheManager singleton to the adapter interface. Each lookup by uid is
 * forwarded to UCUserCacheManager.getInstance(), and the core User it returns is wrapped by
 * UserImpl.parseUser, so a missing user comes back as null. removeUserInfoWithUid and clearMemory
 * forward directly, and a DaoException from the sync lookups propagates unchanged.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.ucsdkadapter.UCUserCacheManagerInterface;
import com.nd.uc.ucsdkadapter.core.User;

public class UCUserCacheManagerImpl implements UCUserCacheManagerInterface{

	public UCUserCacheManagerImpl(){
		// never runs; keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public User userInfoFromMemoryWithUid(long userId) {
		return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(userId));
	}

	@Override
	public User userInfoFromDBWithUid(long userId) {
		return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoFromDBWithUid(userId));
	}

	@Override
	public User userInfoSyncWithUid(long userId) throws DaoException {
		return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoSyncWithUid(userId));
	}

	@Override
	public User userInfoFromNetSyncWithUid(long userId) throws DaoException {
		// Same wrapping as the other lookups; only the sync variants declare a DaoException.
		return UserImpl.parseUser(UCUserCacheManager.getInstance().userInfoFromNetSyncWithUid(userId));
	}

	@Override
	public void removeUserInfoWithUid(long userId) {
		UCUserCacheManager.getInstance().removeUserInfoWithUid(userId);
	}


	@Override
	public void clearMemory() {
		UCUserCacheManager.getInstance().clearMemory();
	}

}
