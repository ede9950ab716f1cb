/*
 * A cached HTTP query that searches the nodes under one organization node by name. It can include
 * descendant nodes. get() fills a parameter map whose keys match the ${...} placeholders in the
 * template that getDefaultDetailDefine returns. It then calls the inherited CacheDao.get with that
 * map and the forceNet flag.
 */
package com.nd.social3.org.internal.http_dao.search;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.response.ResponseOrgNodeList;

import java.util.HashMap;
import java.util.Map;

class SearchOrgNodeInfosWithinOrgDao extends CacheDao<ResponseOrgNodeList> {

    SearchOrgNodeInfosWithinOrgDao() {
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
        // The template needs five keys: org_id, node_id, name, with_ext and descendant. Each must
        // be present in the map that get() builds. The expiry value is 86400.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/actions/search?name=${name}&with_ext=${with_ext}&descendant=${descendant}")
                .withExpire(86400);
    }


    ResponseOrgNodeList get(long orgId, long nodeId, String name, boolean withExt, boolean containsDescendant, boolean forceNet) throws DaoException {
        String name2=name;
        // The name is URL-encoded before it goes into the query string, so spaces and reserved
        // characters cannot break the URL.
        name2= Uri.encode(name2);//进行URL编码

        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("node_id", nodeId);
        params.put("name", name2);
        params.put("with_ext", String.valueOf(withExt));
        // Both booleans are sent as "true" or "false". With descendant set to false, the search
        // stays within the given node only.
        params.put("descendant", String.valueOf(containsDescendant));

        return get(getDefaultDetailDataLayer(), params, forceNet);
    }

}
