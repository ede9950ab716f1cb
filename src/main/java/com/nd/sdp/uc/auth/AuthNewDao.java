/*
 * Factory given to UCDaoFactory that supplies data-access objects for the new authentication path.
 * Whatever isLocal is, the user DAO is a fresh AuthUserDao, and an org-node DAO is never offered:
 * that call throws UnsupportedOperationException.
 */
package com.nd.sdp.uc.auth;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;

public class AuthNewDao implements UCDaoFactory.NewDao {
    public AuthNewDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UserDao newUserDao(boolean isLocal) {
        return new AuthUserDao();
    }

    @Override
    public OrgNodeDao newOrgNodeDao(boolean isLocal) {
        throw AuthUtil.newUnsupportedOperationException();
    }
}
