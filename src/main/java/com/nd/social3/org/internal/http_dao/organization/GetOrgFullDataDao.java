/*
 * Requests an organization's full data through the cached detail layer, passing token type, expiry
 * and extra parameters as query values. The call always hands true to the get's third argument,
 * which the other classes' callers choose themselves.
 */
package com.nd.social3.org.internal.http_dao.organization;

import android.net.Uri;

import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseFullData;

import java.util.HashMap;
import java.util.Map;

import static com.nd.social3.org.internal.common.Const.KEY_ORG_ID;

class GetOrgFullDataDao extends CacheDao<ResponseFullData> {
    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/organizations/${org_id}/actions/full_data?cs_token_type=${cs_token_type}&expire_at=${expire_at}&cs_params=${cs_params}")
                .withExpire(60 * 60 * 24);
    }

    ResponseFullData get(long org_id, String cs_token_type, String expire_at, String cs_params) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put(KEY_ORG_ID,org_id);
        map.put("cs_token_type",cs_token_type);
        map.put("expire_at",expire_at);
        // Only cs_params is escaped with Uri.encode, so reserved characters such as '&' or '=' in
        // it cannot split the query. cs_token_type and expire_at are inserted as given.
        map.put("cs_params", Uri.encode(cs_params));
        return get(getDefaultDetailDataLayer(),map,true);
    }
}
