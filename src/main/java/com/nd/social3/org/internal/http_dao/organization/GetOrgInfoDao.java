/*
 * Fetches a single organization's info by id through the cached detail layer. Optional relation
 * and tag data are switched by query flags, and the result is cached with an expiry of 60*60*24.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.OrgInfoInternal;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_ORG_ID;
import static com.nd.social3.org.internal.common.Const.KEY_WITH_RELATION;
import static com.nd.social3.org.internal.common.Const.KEY_WITH_TAG;

class GetOrgInfoDao extends CacheDao<OrgInfoInternal> {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/organizations/${org_id}?with_relation=${with_relation}&with_tag=${with_tag}")
                .withExpire(60 * 60 * 24);
    }

    /**
     * Both flags become "true" or "false" text for the template. not_use_cache is forwarded as the
     * third argument of the cached get.
     */
    OrgInfoInternal get(long org_id,boolean with_relation,boolean with_tag,boolean not_use_cache) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_ORG_ID,org_id);
        map.put(KEY_WITH_RELATION,String.valueOf(with_relation));
        map.put(KEY_WITH_TAG,String.valueOf(with_tag));
        return get(getDefaultDetailDataLayer(),map,not_use_cache);
    }
}
