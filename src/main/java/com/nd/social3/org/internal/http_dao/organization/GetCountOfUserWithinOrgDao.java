/*
 * Asks for the number of users in one organization of an institution through the cached detail
 * layer, with an expiry of 60*60*24. A descendant flag in the query sets whether sub-organizations
 * are counted. The result is a ResponseCount, built the same way as in the organization count
 * class.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseCount;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_DESCENDANT;
import static com.nd.social3.org.internal.common.Const.KEY_INST_ID;
import static com.nd.social3.org.internal.common.Const.KEY_ORG_ID;

class GetCountOfUserWithinOrgDao extends CacheDao<ResponseCount> {

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/organizations/${org_id}/users/actions/count?descendant=${descendant}")
                .withExpire(60 * 60 * 24);
    }

    /**
     * The map keys match the inst_id, org_id and descendant placeholders. descendant is sent as
     * "true" or "false", and not_use_cache becomes the cached get's third argument.
     */
    ResponseCount get(long inst_id,long org_id, boolean descendant,boolean not_use_cache) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_INST_ID,inst_id);
        map.put(KEY_ORG_ID,org_id);
        map.put(KEY_DESCENDANT,String.valueOf(descendant));
        return get(getDefaultDetailDataLayer(),map,not_use_cache);
    }
}
