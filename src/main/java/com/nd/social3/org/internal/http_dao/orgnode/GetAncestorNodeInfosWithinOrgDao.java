/*
 * Fetches the full info records of a node's ancestors within an organization, optionally with
 * extension data, through the cached detail data source whose endpoint is set in
 * getDefaultDetailDefine. get binds org_id, node_id and with_ext into that endpoint's placeholders
 * and forwards the forceNet flag to the inherited get.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeList;

import java.util.HashMap;
import java.util.Map;

class GetAncestorNodeInfosWithinOrgDao extends
		CacheDao<ResponseOrgNodeList> {

	GetAncestorNodeInfosWithinOrgDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return null;
	}
	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
	    return super.getDefaultDetailDefine()
				.withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/ancestor_nodeinfos?with_ext=${with_ext}")
	            .withExpire(86400);
	}

	/**
	 * @param  orgId 所属机构 Id
	 * @param  nodeId 节点id
	 * @param  withExt 是否连带返回扩展信息
	 * @return
	 * @throws DaoException
	 */
	ResponseOrgNodeList get(long orgId, long nodeId, boolean withExt, boolean forceNet) throws DaoException{
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		// Stored as the string "true" or "false" so it fills ${with_ext} as text, while the two
		// ids go in as boxed longs.
		param.put("with_ext", String.valueOf(withExt));
		return get(getDefaultDetailDataLayer(), param, forceNet);
	}

}
