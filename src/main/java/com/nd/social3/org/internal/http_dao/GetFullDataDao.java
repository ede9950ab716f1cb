/*
 * Fetches the full_data record of one institution node and exposes its dentry_id and session
 * strings. get fills the inst_id and node_id placeholders of the template from
 * getDefaultDetailDefine. It always passes true in the slot where the other DAOs here pass their
 * forceNet flag, while the one-day expiry of 86400 still configures the cache layer.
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
import java.util.Map;

public class GetFullDataDao extends CacheDao<GetFullDataDao.Result> {

    public GetFullDataDao() {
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
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/full_data")
                .withExpire(24 * 60 * 60);
    }

    Result get(long instId, long nodeId) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        // The third argument is fixed at true, so callers have no way to choose a cached read
        // through this method.
        return get(getDefaultDetailDataLayer(), param, true);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {

        @JsonProperty("dentry_id")
        private String dentryId;

        @JsonProperty("session")
        private String session;

        public Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getDentryId() {
            return dentryId;
        }

        public String getSession() {
            return session;
        }
    }
}
