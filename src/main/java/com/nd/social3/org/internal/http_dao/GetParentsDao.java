/*
 * Fetches, with caching, the parent nodes of one node in an institution as a list of numeric ids.
 * The URL template and expiry are declared in getDefaultDetailDefine. get maps inst_id and node_id
 * onto the placeholders and passes forceNet on to the inherited cached get. Result exposes the ids
 * parsed from the items array.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：获取父节点Dao
 */
class GetParentsDao extends CacheDao<GetParentsDao.Result> {

    GetParentsDao() {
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
        // For example, inst_id 3 and node_id 7 request .../institutions/3/nodes/7/parent_nodes,
        // and the cached copy expires after 24 * 3600 = 86400 of the framework's time units.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/parent_nodes")
                .withExpire(24 * 3600);
    }

    Result get(long instId, long nodeId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Result {
        @JsonProperty("items")
        @JsonDeserialize(contentAs = Long.class)
        private List<Long> mItems;

        Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns null when the reply has no items property, since nothing else assigns the field.
         */
        List<Long> getItems() {
            return mItems;
        }
    }
}
