/*
 * Asks for the number of nodes under a node within an organization, through the cached detail data
 * source whose count endpoint is set in getDefaultDetailDefine. The descendant flag is sent as
 * "true" or "false" in the descendant query key, and noReadCache is forwarded to the inherited get
 * in the same position the sibling DAOs use for forceNet.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseCount;

import java.util.HashMap;
import java.util.Map;

class GetCountOfNodeWithinOrgDao extends CacheDao<ResponseCount> {

	GetCountOfNodeWithinOrgDao() {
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
				.withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/actions/count?descendant=${descendant}")
	            .withExpire(86400);
	}

	/**
	 * 获取该Node下子节点总数
	 * @param orgId 所属机构 Id
	 * @param nodeId 节点id
	 * @param descendant 是否需要所有子节点数量
	 * @return
	 * @throws DaoException
	 */
	ResponseCount get(long orgId, long nodeId, boolean descendant,
			boolean noReadCache) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		param.put("descendant", String.valueOf(descendant));
		return get(getDefaultDetailDataLayer(), param, noReadCache);
	}
}
