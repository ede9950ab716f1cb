/*
 * Fetches several nodes of one organization with one POST, putting the node ids in the request
 * body and the organization id and extension flag into the resource URI. Unlike the cached
 * single-node lookup, this path goes through RestDao and sets no expiry.
 */
package com.nd.social3.org.internal.http_dao.orgnode;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.param.ParamList;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GetOrgNodeInfosDao extends RestDao<ResponseOrgNodeList> {

	GetOrgNodeInfosDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return "${OrgBaseUrl}/organizations/${org_id}/orgnodes/actions/batch?with_ext=${with_ext}";
	}

	/**
	 * 批量获取node信息
	 * 
	 * @param orgId
	 * @param nodeIds
	 * @param withExt
	 * @return
	 * @throws DaoException
	 */
	ResponseOrgNodeList get(long orgId, List<Long> nodeIds, boolean withExt)
			throws DaoException {
		// The whole id list becomes the body, so one call covers all requested nodes.
		ParamList<Long> param = new ParamList<Long>(nodeIds);
		Map<String, Object> bindParams = new HashMap<String, Object>();
		bindParams.put("org_id", orgId);
		bindParams.put("with_ext", String.valueOf(withExt));
		return post(getResourceUri(), param, bindParams,
				ResponseOrgNodeList.class);
	}
}
