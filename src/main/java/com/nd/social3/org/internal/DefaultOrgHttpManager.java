/*
 * Serves as the base for HTTP-backed managers that keep nothing locally. It rejects only the two
 * in-memory user lookups and inherits everything else from DefaultOrgManager.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

/**
 * <p> 基于http用户接口的实现，无本地存储
 */
abstract class DefaultOrgHttpManager extends DefaultOrgManager {

    DefaultOrgHttpManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The refreshCache overload below is rejected in the same way, so neither form of in-memory
     * lookup works here.
     */
    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        throw new OrgException(new UnsupportedOperationException("不支持该操作."));
    }
}
