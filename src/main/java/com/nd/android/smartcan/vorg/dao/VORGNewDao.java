/*
 * Factory registered through UCDaoFactory that hands out the virtual-org user and org-node DAOs.
 * Both methods ignore isLocal and return a new cache DAO either way.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;

public class VORGNewDao implements UCDaoFactory.NewDao {

	public VORGNewDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public UserDao newUserDao(boolean isLocal) {
		return new UserCacheDao();
	}

	@Override
	public OrgNodeDao newOrgNodeDao(boolean isLocal) {
		return new OrgNodeCacheDao();
	}

}
