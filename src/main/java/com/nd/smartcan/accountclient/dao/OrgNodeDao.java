/*
 * Declares the organisation-node operations, all keyed by organisation id and node id: counts,
 * paged listing and name search, single-node lookup, synchronisation and parent-id lookup.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

@SuppressWarnings("all")
public interface OrgNodeDao {

    long getSubNodeAmount(long orgId, long nodeId) throws DaoException;

    long getUserAmount(long orgId, long nodeId) throws DaoException;

    List<OrgNode> list(long orgId, long nodeId, int pageSize, int pageNum) throws DaoException;

    List<OrgNode> search(String nodeName, long orgId, long nodeId, int pageSize, int pageNum) throws DaoException;

    OrgNode get(long orgId, long nodeId) throws DaoException;

    void triggerSynchronize(long orgId) throws DaoException;

    /**
     * Unlike the other methods, this one throws ResourceException rather than DaoException.
     */
    List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException;
}
