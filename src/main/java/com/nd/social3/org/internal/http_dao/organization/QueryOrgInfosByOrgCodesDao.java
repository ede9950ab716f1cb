/*
 * Looks up organizations in bulk by their codes with a single POST, sending the code list as the
 * request body and the extension flag in the query string.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.param.ParamList;
import com.nd.social3.org.internal.bean.response.ResponseOrgList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QueryOrgInfosByOrgCodesDao extends RestDao<ResponseOrgList> {

	QueryOrgInfosByOrgCodesDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return "${OrgBaseUrl}/organizations/actions/query?with_ext=${with_ext}";
	}


	ResponseOrgList get(List<String> orgCodes, boolean withExt) throws DaoException {

		ParamList<String> paramList = new ParamList<String>(orgCodes);
		Map<String,Object> bindParams = new HashMap<String,Object>();
		// Bound as the text "true" or "false" under the key that matches the ${with_ext}
		// placeholder of getResourceUri.
		bindParams.put("with_ext", String.valueOf(withExt));
		return post(getResourceUri(), paramList, bindParams, ResponseOrgList.class);

	}



}
