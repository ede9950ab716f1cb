/*
 * Fetches the ids of an organization's ancestor organizations within an institution through the
 * cached detail data layer, with an expiry of 60*60*24. The result is a ResponseIdList. Only
 * inst_id and org_id fill the URL path.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseIdList;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_INST_ID;
import static com.nd.social3.org.internal.common.Const.KEY_ORG_ID;

class GetAncestorOrgIdsDao extends CacheDao<ResponseIdList> {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/organizations/${org_id}/ancestor_orgs")
                .withExpire(60 * 60 * 24);
    }

    /**
     * force_net is passed straight on as the third argument of the cached get. Classes in this
     * package with a not_use_cache parameter fill the same slot with that flag.
     */
    ResponseIdList get(long inst_id,long org_id,boolean force_net) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_INST_ID,inst_id);
        map.put(KEY_ORG_ID,org_id);
        return get(getDefaultDetailDataLayer(),map,force_net);
    }
}
