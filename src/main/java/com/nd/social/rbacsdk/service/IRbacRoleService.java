/*
 * Declares a role-list lookup whose three flags choose which nested details are included.
 */
package com.nd.social.rbacsdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.RbacRoleList;

public interface IRbacRoleService {

    RbacRoleList getMyRbacRoleList(boolean withPermission, boolean withResource, boolean withAction, String serviceTenantId, long cmpId) throws DaoException;
}
