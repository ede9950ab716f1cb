/*
 * Fetches the users under a node of an institution that changed since a given update time, through
 * a plain REST call with no cache layer. Both get overloads end in the one that fills a map keyed
 * like the URI placeholders and hands it to the framework's get. The parsed Result carries the
 * user rows and a key string.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.data.DbBeanUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetUsersIncreaseDao extends RestDao<GetUsersIncreaseDao.Result> {

    public GetUsersIncreaseDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The template is split over two string literals joined by +, and each ${name} is filled
        // from the map built in get. OrgBaseUrl is not supplied by that map.
        return "${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/users/increase" +
                "?update_time=${update_time}&$limit=${limit}&key=${key}&with_ext=${with_ext}";
    }

    /**
     * Shorthand for the full overload with withExt set to false, so with_ext=false is sent.
     */
    Result get(long instId, long nodeId, long updateTime, int limit, String key) throws DaoException {
        return get(instId, nodeId, updateTime, limit, key, false);
    }

    Result get(long instId, long nodeId, long updateTime, int limit, String key, boolean withExt) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        param.put("update_time", updateTime);
        param.put("limit", limit);
        param.put("key", key);
        param.put("with_ext", withExt);
        return super.get(param);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {

        /**
         * contentAs makes Jackson build DbBeanUserInfo objects for the list elements. If the reply
         * lacks items, the field stays null.
         */
        @JsonProperty("items")
        @JsonDeserialize(contentAs = DbBeanUserInfo.class)
        private List<DbBeanUserInfo> mDbBeanUserInfos;
        @JsonProperty("key")
        private String mKey;

        public Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public List<DbBeanUserInfo> getDbBeanUserInfos() {
            return mDbBeanUserInfos;
        }

        public String getKey() {
            return mKey;
        }
    }
}
