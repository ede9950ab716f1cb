/*
 * A cached HTTP query that searches users under one organization node by keyword. It can also
 * search the node's descendants. get() encodes the keyword and maps each ${...} placeholder of the
 * template to a value. It then passes the map and the forceNet flag to the inherited CacheDao.get.
 */
package com.nd.social3.org.internal.http_dao.search;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseUserList;

import java.util.HashMap;
import java.util.Map;

class SearchUserInfosWithinOrgDao extends CacheDao<ResponseUserList> {

    SearchUserInfosWithinOrgDao() {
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
        // The query parameter here is keyword, not name. The map key in get() must match it
        // exactly. The expiry value is 86400.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/users/actions/search?keyword=${keyword}&with_ext=${with_ext}&descendant=${descendant}")
                .withExpire(86400);
    }

    ResponseUserList get(long orgId, long nodeId, String keyword, boolean withExt, boolean containsDescendant,boolean forceNet) throws DaoException {

        String keyword2=keyword;
        // The keyword is URL-encoded because it is spliced into the query string as it is. For
        // example, "a&b" becomes "a%26b" and so cannot add a stray parameter.
        keyword2= Uri.encode(keyword2);


        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("node_id", nodeId);
        params.put("keyword", keyword2);
        params.put("with_ext", String.valueOf(withExt));
        // containsDescendant is sent as "true" or "false" and controls whether users of descendant
        // nodes are included.
        params.put("descendant", String.valueOf(containsDescendant));

        return get(getDefaultDetailDataLayer(), params, forceNet);
    }
}
