/*
 * Loads a single node's info record within an organization through the cached detail data source,
 * whose endpoint with org_id and node_id placeholders and expiry of 86400 is declared in
 * getDefaultDetailDefine.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;

import java.util.HashMap;
import java.util.Map;

class GetOrgNodeInfoDao extends CacheDao<OrgNodeInfoInternal> {

	GetOrgNodeInfoDao() {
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
				.withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}")
	            .withExpire(86400);
	}

	/**
	 * 根据nodeId，获取NodeInfo对象（单个）
	 * @param  orgId 所属机构 Id
	 * @param  nodeId 节点id
	 * @return
	 * @throws DaoException
	 */
	OrgNodeInfoInternal get(long orgId, long nodeId, boolean noReadCache)
			throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		// The result type is OrgNodeInfoInternal itself rather than a response wrapper, so
		// OrgNodeDao.getOrgNodeInfo hands it back unchanged, null included.
		return get(getDefaultDetailDataLayer(), param, noReadCache);
	}
}
