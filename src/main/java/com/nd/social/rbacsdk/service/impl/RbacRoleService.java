/*
 * Implements the role-list lookup by handing every argument unchanged to a fresh RbacRoleDao.
 */
package com.nd.social.rbacsdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.RbacRoleList;
import com.nd.social.rbacsdk.dao.RbacRoleDao;
import com.nd.social.rbacsdk.service.IRbacRoleService;

public class RbacRoleService implements IRbacRoleService {
    public RbacRoleService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RbacRoleList getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction, String serviceTenantId, long cmpId) throws DaoException {
        // A new DAO is built on each call, so no state is kept between lookups, and any
        // DaoException from the fetch reaches the caller.
        RbacRoleDao roleDao = new RbacRoleDao();
        return roleDao.fetchMyRoles(withPermission, withResource, withAction, serviceTenantId, cmpId);
    }
}
