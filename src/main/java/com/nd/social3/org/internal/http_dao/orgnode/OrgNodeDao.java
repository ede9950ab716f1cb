/*
 * Serves as the public entry point for node lookups within an organization, creating a fresh DAO
 * for each call so no request state is shared between calls. Three methods return the DAO result
 * unchanged; the other five unwrap a response object, turning a missing response into null or 0,
 * and two of them also report an empty list as null. Any DaoException from a DAO reaches the
 * caller unchanged.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.bean.response.ResponseCount;
import com.nd.social3.org.internal.bean.response.ResponseIdList;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeList;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeListWithCount;
import com.nd.social3.org.internal.bean.response.ResponseUserListWithCount;

import java.util.ArrayList;
import java.util.List;

public class OrgNodeDao {

	public OrgNodeDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public OrgNodeInfoInternal getOrgNodeInfo(long orgId, long nodeId, boolean noReadCache) throws DaoException {
		GetOrgNodeInfoDao dao = new GetOrgNodeInfoDao();
		return dao.get(orgId, nodeId, noReadCache);
	}

	public List<OrgNodeInfoInternal> getOrgNodeInfosByIds(long orgId,
			List<Long> nodeIds, boolean needExt) throws DaoException {
		GetOrgNodeInfosDao dao = new GetOrgNodeInfosDao();
		ResponseOrgNodeList resp = dao.get(orgId, nodeIds, needExt);
		// A null response, a null item list and an empty list all yield null; a non-empty list is
		// copied into a new ArrayList.
		if (resp != null) {
			List<OrgNodeInfoInternal> nodeInfos = resp.getItems();
			if (nodeInfos != null && nodeInfos.size() > 0) {
				return new ArrayList<OrgNodeInfoInternal>(
						nodeInfos);
			}
		}
		return null;
	}

	public ResponseOrgNodeListWithCount getChildOrgNodes(long orgId, long nodeId, int offset,
			int limit, boolean needTag, boolean needExt,
			boolean needCount, boolean forceNet) throws DaoException {

		GetChildOrgNodesDao dao = new GetChildOrgNodesDao();
		// Returned as is, so a null response reaches the caller; needExt comes before needCount,
		// matching GetChildOrgNodesDao.get.
		return dao.get(orgId, nodeId, offset, limit,
				needTag, needExt, needCount,forceNet);
	}

	public ResponseUserListWithCount getUserInfosWithinOrgNode(
			long orgId, long nodeId, int offset, int limit,
			boolean needTag, boolean needCount, boolean needExt, boolean forceNet) throws DaoException {

		GetUserInfosWithinOrgNodeDao dao = new GetUserInfosWithinOrgNodeDao();
		// needCount comes before needExt here, matching GetUserInfosWithinOrgNodeDao.get.
		return dao.get(orgId,nodeId , offset, limit,
				needTag, needCount, needExt,forceNet);
	}

	public int getCountOfNodesWithinOrg(long orgId, long nodeId,
			boolean descendant, boolean noReadCache) throws DaoException {

		GetCountOfNodeWithinOrgDao dao = new GetCountOfNodeWithinOrgDao();
		ResponseCount responseCountInternal = dao.get(orgId, nodeId,
				descendant, noReadCache);
		// A null response maps to 0, the same value as a real count of zero.
		return responseCountInternal != null ? responseCountInternal.getCount()
				: 0;
	}


	public List<Long> getAncestorNodeIdsWithinOrg(long orgId, long nodeId,
			boolean noReadCache) throws DaoException{

		GetAncestorNodeIdsWithinOrgDao dao = new GetAncestorNodeIdsWithinOrgDao();
		ResponseIdList resp = dao.get(orgId, nodeId, noReadCache);
		if(resp!=null){
			List<Long> ancestorNodeIds = resp.getItems();
			// An empty list is reported as null; a non-empty list is returned itself, not copied
			// as in getOrgNodeInfosByIds.
			if(ancestorNodeIds!=null && ancestorNodeIds.size()>0){
				return ancestorNodeIds;
			}
		}
		return null;
	}


	public List<OrgNodeInfoInternal> getAncestorOrgNodeInfosWithinOrg(
			long orgId, long nodeId, boolean needExt, boolean noReadCache)
			throws DaoException {

		GetAncestorNodeInfosWithinOrgDao dao = new GetAncestorNodeInfosWithinOrgDao();
		ResponseOrgNodeList resp = dao.get(orgId, nodeId, needExt, noReadCache);
		// An empty item list is copied and returned empty; null comes back only when the response
		// or its items are null.
		return resp!=null && resp.getItems()!=null ? new ArrayList<OrgNodeInfoInternal>(resp.getItems()) : null;

	}


	public int GetCountOfUsersWithinOrgNode(long orgId, long nodeId,
			boolean descendant, boolean noReadCache) throws DaoException {

		GetCountOfUsersWithinOrgNodeDao dao = new GetCountOfUsersWithinOrgNodeDao();
		ResponseCount resp = dao.get(orgId, nodeId, descendant, noReadCache);
		// Same null-to-0 rule as getCountOfNodesWithinOrg.
		return resp!=null ? resp.getCount() : 0;

	}



}
