/*
 * Searches users under a node by keyword through a cached GET and returns
 * GetUserInfosDao.UserInfos. The URL template lives in the detail data-source definition, and
 * getResourceUri returns null. get encodes the keyword with Uri.encode so that spaces or
 * ampersands cannot split the query. It puts one map entry per placeholder and passes forceNet to
 * decide whether a network request is forced.
 */
package com.nd.social3.org.internal.http_dao;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 根据关键字搜索用户列表和列表总数
 */
class SearchUserDao extends CacheDao<GetUserInfosDao.UserInfos> {

	SearchUserDao() {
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
		return super.getDefaultDetailDefine().withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/users/actions/search?keyword=${keyword}&children=${children}&$offset=${offset}&$limit=${limit}&$count=${count}").withExpire(86400);
	}

	/**
	 *
	 * @param instanceId 集团id
	 * @param nodeId 父节点id
	 * @param key 关键字
	 * @param children true:递归
	 * @param offset 起始偏移量
	 * @param limit 返回条数
	 * @param needCount 是否需要查询总数
	 * @param forceNet 是否强制走网络，true:是 false:否
	 */
	GetUserInfosDao.UserInfos get(final long instanceId, final long nodeId, final String key,
								  final boolean children, final int offset, final int limit,
								  final boolean needCount, final boolean forceNet) throws DaoException {
		String s = Uri.encode(key);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("inst_id", instanceId);
		params.put("node_id", nodeId);
		// The key here is keyword, matching ${keyword}, unlike the name key used for the node
		// search in SearchNodesDao.
		params.put("keyword", s);
		params.put("children", children+"");
		params.put("offset", offset);
		params.put("limit", limit);
		params.put("count", needCount+"");

		return get(getDefaultDetailDataLayer(), params, forceNet);
	}
}
