/*
 * Contract for organization lookups by org id: node count, user count and the record itself, with
 * failures raised as DaoException.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.frame.exception.DaoException;

public interface OrganizationDao {

    long getSubNodeAmount(long orgId) throws DaoException;

    long getUserAmount(long orgId) throws DaoException;

    Organization get(long orgId) throws DaoException;

}
