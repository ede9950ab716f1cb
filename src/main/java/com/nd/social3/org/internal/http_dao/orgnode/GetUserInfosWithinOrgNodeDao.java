/*
 * Pages through the users under a node within an organization via the cached detail data source,
 * whose endpoint in getDefaultDetailDefine has placeholders for paging, tag, extension and count
 * options. get fills every placeholder key and passes noReadCache to the inherited get.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseUserListWithCount;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取某个Node下级节点中的用户(带缓存)。
 */
class GetUserInfosWithinOrgNodeDao extends
		CacheDao<ResponseUserListWithCount> {

	GetUserInfosWithinOrgNodeDao() {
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
				.withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/users?with_ext=${with_ext}&with_tag=${with_tag}&$offset=${offset}&$limit=${limit}&$count=${count}")
	            .withExpire(86400);
	}

	/**
	 * @param orgId 所属机构 Id
	 * @param nodeId 节点id
	 * @param offset 光标
	 * @param limit 返回个数
	 * @param needTag  是否需要标记信息
	 * @param needCount  是否需要总数
	 * @param needExt 是否需要扩展信息
	 * @return
	 * @throws DaoException
	 */
	ResponseUserListWithCount get(long orgId, long nodeId, int offset,
			int limit, boolean needTag, boolean needCount, boolean needExt, boolean noReadCache)
			throws DaoException {
		// The boolean parameters run needTag, needCount, needExt here, while GetChildOrgNodesDao
		// takes needTag, needExt, needCount, so callers must keep the order straight.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		// offset and limit stay boxed integers and fill the $offset and $limit keys, so offset 0
		// and limit 50 give $offset=0&$limit=50.
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("with_tag", String.valueOf(needTag));
		param.put("count", String.valueOf(needCount));
		param.put("with_ext", String.valueOf(needExt));
        return get(getDefaultDetailDataLayer(), param, noReadCache);
	}


}
