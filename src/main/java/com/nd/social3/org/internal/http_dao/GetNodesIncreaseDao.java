/*
 * Fetches the node records under one node of an institution that changed since a given update
 * time, through a plain REST call with no cache layer. get fills a map whose keys match the URI
 * placeholders and hands it to the framework's get. The framework returns the parsed Result, which
 * holds the node rows and a key string.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetNodesIncreaseDao extends RestDao<GetNodesIncreaseDao.Result> {

    public GetNodesIncreaseDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Each ${name} is filled from the map built in get. For example, inst_id 5, node_id 9,
        // update_time 0 and limit 100 give
        // .../institutions/5/nodes/9/actions/increase?update_time=0&$limit=100&key=..., while
        // OrgBaseUrl is not supplied by that map.
        return "${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/actions/increase?update_time=${update_time}&$limit=${limit}&key=${key}";
    }

    Result get(long instId, long nodeId, long updateTime, int limit, String key) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        param.put("update_time", updateTime);
        param.put("limit", limit);
        param.put("key", key);
        return super.get(param);
    }

    /**
     * Getters and setters are hidden from Jackson, so JSON binds straight to the annotated fields,
     * and unknown properties are skipped instead of failing the parse.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {


        @JsonProperty("items")
        @JsonDeserialize(contentAs = DbBeanNodeInfo.class)
        private List<DbBeanNodeInfo> mDbBeanNodeInfos;
        @JsonProperty("key")
        private String mKey;

        public Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public List<DbBeanNodeInfo> getDbBeanNodeInfos() {
            return mDbBeanNodeInfos;
        }

        public String getKey() {
            return mKey;
        }
    }
}
