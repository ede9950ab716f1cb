/*
 * Fetches info for many organizations in one POST through RestDao, not the cached layer. The body
 * is a ParamList wrapping the id list, and with_ext is bound into the URL template.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.param.ParamList;
import com.nd.social3.org.internal.bean.response.ResponseOrgList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_WITH_EXT;

class GetOrgInfosDao extends RestDao<ResponseOrgList> {

    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}/organizations/actions/batch?with_ext=${with_ext}";
    }

    ResponseOrgList get(List<Long> org_ids, boolean with_ext) throws DaoException {
        ParamList<Long> param = new ParamList<Long>(org_ids);
        Map<String, Object> bindParams = new HashMap<String, Object>();
        // Unlike the cached classes, with_ext is bound as a Boolean, not as "true" or "false"
        // text.
        bindParams.put(KEY_WITH_EXT, with_ext);
        return post(getResourceUri(), param, bindParams, ResponseOrgList.class);
    }
}
