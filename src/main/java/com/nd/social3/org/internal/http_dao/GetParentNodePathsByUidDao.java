/*
 * Reads, through the cached data layer, the parent node paths of the nodes that a single user
 * belongs to, keyed by user_id. get puts the id into the map that fills the ${user_id} placeholder
 * and forwards forceNet to the inherited cached get. The reply is parsed into Result.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GetParentNodePathsByUidDao extends CacheDao<GetParentNodePathsByUidDao.Result> {

    GetParentNodePathsByUidDao() {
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
        // The URL comes from this detail define while getResourceUri stays null, and the cached
        // copy expires after 24 * 3600 = 86400 of the framework's time units.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/users/${user_id}/actions/parent_nodeinfos")
                .withExpire(24 * 3600);
    }

    /**
     * 获取 单用户所属的节点信息
     *
     * @param uid        用户ID
     */
    Result get(long uid, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_id", uid);
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(
            getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE
    )
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Result {

        @JsonProperty("count")
        int count;

        /**
         * A list of paths in which each inner list is one path of node trees, so a user in two
         * nodes yields two inner lists. No contentAs is set, so Jackson takes the element type
         * from the field's declared generic signature.
         */
        @JsonProperty("items")
        List<List<GetChildNodesDao.NodeTreeInternal>> items;

        Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
