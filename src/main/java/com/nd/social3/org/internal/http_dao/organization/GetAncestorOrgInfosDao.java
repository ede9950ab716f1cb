/*
 * Fetches full info records for an organization's ancestors within an institution through the
 * cached detail layer. The with_ext query flag controls whether extended data is requested. The
 * result is a ResponseOrgsList with an expiry of 60*60*24.
 */
package com.nd.social3.org.internal.http_dao.organization;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseOrgsList;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_INST_ID;
import static com.nd.social3.org.internal.common.Const.KEY_ORG_ID;
import static com.nd.social3.org.internal.common.Const.KEY_WITH_EXT;

class GetAncestorOrgInfosDao extends CacheDao<ResponseOrgsList> {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/organizations/${org_id}/ancestor_orginfos?with_ext=${with_ext}")
                .withExpire(60 * 60 * 24);
    }

    ResponseOrgsList get(long inst_id,long org_id,boolean with_ext,boolean not_use_cache) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_INST_ID,inst_id);
        map.put(KEY_ORG_ID,org_id);
        // The boolean is turned into the text "true" or "false" before it fills ${with_ext}.
        // not_use_cache then becomes the third argument of the cached get.
        map.put(KEY_WITH_EXT,String.valueOf(with_ext));
        return get(getDefaultDetailDataLayer(),map,not_use_cache);
    }
}
