/*
 * A cached HTTP query that searches an institution's organizations by name. getDefaultDetailDefine
 * supplies a URL template whose ${...} placeholders match the keys of the map that get() builds.
 * get() then hands that map and the forceNet flag to the inherited CacheDao.get.
 */
package com.nd.social3.org.internal.http_dao.search;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseOrgList;

import java.util.HashMap;
import java.util.Map;

class SearchOrgInfosWithinInstDao extends CacheDao<ResponseOrgList> {

    SearchOrgInfosWithinInstDao() {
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
        // Each placeholder in this template is filled from the parameter map under the same key,
        // so renaming a key in get() breaks the URL. The expiry value passed here is 86400.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/organizations/actions/search?name=${name}&with_ext=${with_ext}")
                .withExpire(86400);
    }

    ResponseOrgList get(long inst_id, String name, boolean with_ext,boolean forceNet) throws DaoException {

        String name2=name;
        // The name is placed straight into the query string, so it must be encoded first. For
        // example, "a b" becomes "a%20b".
        name2=Uri.encode(name2);//进行URL编码


        Map<String, Object> params = new HashMap<>();
        params.put("inst_id", inst_id);
        params.put("name", name2);
        // The flag is sent as the text "true" or "false".
        params.put("with_ext", String.valueOf(with_ext));

        return get(getDefaultDetailDataLayer(), params, forceNet);
    }

}
