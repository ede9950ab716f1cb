/*
 * Asks for the number of users attached to a node within an organization, through the cached
 * detail data source configured in getDefaultDetailDefine.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseCount;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取某个Node下的所有用户数(带缓存)。
 */
class GetCountOfUsersWithinOrgNodeDao extends CacheDao<ResponseCount> {

	GetCountOfUsersWithinOrgNodeDao() {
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
				.withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/users/actions/count?descendant=${descendant}")
	            .withExpire(86400);
	}

	/**
	 * @param OrgId 所属机构 Id
	 * @param nodeId 节点id
	 * @param descendant 是否需要子节点用户总数
	 * @return
	 * @throws DaoException
	 */
	ResponseCount get(long OrgId, long nodeId, boolean descendant,
			boolean noReadCache) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", OrgId);
		param.put("node_id", nodeId);
		// Bound as "true" or "false"; together with org_id and node_id it fills every placeholder
		// of the endpoint except ${OrgBaseUrl}.
		param.put("descendant", String.valueOf(descendant));
		// noReadCache goes where the other DAOs pass forceNet;
		// OrgNodeDao.GetCountOfUsersWithinOrgNode turns a null result into 0.
		return get(getDefaultDetailDataLayer(), param, noReadCache);
	}
}
