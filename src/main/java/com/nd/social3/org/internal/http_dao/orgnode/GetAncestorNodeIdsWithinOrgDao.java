/*
 * Fetches the ids of a node's ancestors within one organization through the cached detail data
 * source. The endpoint is declared in getDefaultDetailDefine rather than getResourceUri, and get
 * fills its org_id and node_id placeholders before handing them, with the forceNet flag, to the
 * inherited get.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseIdList;

import java.util.HashMap;
import java.util.Map;

class GetAncestorNodeIdsWithinOrgDao extends CacheDao<ResponseIdList> {

	GetAncestorNodeIdsWithinOrgDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns null because requests here go through the detail data source defined below.
	 */
	@Override
	protected String getResourceUri() {
		return null;
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine()
				.withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/ancestor_nodes")
				.withExpire(86400);
	}

	/**
	 * @param  orgId 所属机构 Id
	 * @param  nodeId 节点id
	 * @param  forceNet 是否强制从网络获取
	 * @return
	 * @throws DaoException
	 */
	ResponseIdList get(long orgId, long nodeId, boolean forceNet) throws DaoException{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		return get(getDefaultDetailDataLayer(), param, forceNet);
	}
}
