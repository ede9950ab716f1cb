/*
 * Pages through the direct child nodes of a node within an organization using the cached detail
 * data source. Every query option is a placeholder in the endpoint set by getDefaultDetailDefine,
 * so get puts a value under each key (org_id, node_id, offset, limit, with_tag, with_ext and
 * count) before calling the inherited get with the forceNet flag.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeListWithCount;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取子Node节点(带缓存)。
 */
class GetChildOrgNodesDao extends CacheDao<ResponseOrgNodeListWithCount> {

	GetChildOrgNodesDao() {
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
	    // The offset, limit and count query keys carry a literal $ in front of the placeholder, so
	    // offset 20 and limit 10 fill $offset=20&$limit=10.
	    return super.getDefaultDetailDefine()
		        .withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/childnodes?with_ext=${with_ext}&with_tag=${with_tag}&$offset=${offset}&$limit=${limit}&$count=${count}")
	            .withExpire(86400);
	}


	/**
	 * 获取该Node下所有子节点
	 * @param orgId 所属机构 Id
	 * @param nodeId 节点id
	 * @param offset 光标
	 * @param limit 返回个数
	 * @param needTag  是否需要标记信息
	 * @param needExt  是否需要扩展信息
	 * @param needCount  是否需要总数
	 * @param forceNet 是否强制从网络获取
	 * @return
	 * @throws DaoException
	 */
	ResponseOrgNodeListWithCount get(long orgId, long nodeId, int offset,
			int limit, boolean needTag, boolean needExt, boolean needCount, boolean forceNet)
			throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		param.put("offset", offset);
		param.put("limit", limit);
		param.put("with_tag", String.valueOf(needTag));
		param.put("with_ext", String.valueOf(needExt));
		param.put("count", String.valueOf(needCount));
		return get(getDefaultDetailDataLayer(), param,forceNet);
	}

}
