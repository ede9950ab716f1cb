/*
 * Asks the organization service for the count under one node of an institution, cached by the
 * framework with an expiry of 86400 (24 * 60 * 60). get fills the inst_id and node_id placeholders
 * of the template from getDefaultDetailDefine, using map keys that match those names. It then
 * reads the reply's count field through CountInfo and hands back a plain int.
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

class GetChildrenNodeAmountDao extends CacheDao<GetChildrenNodeAmountDao.CountInfo> {

    GetChildrenNodeAmountDao() {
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
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/actions/count")
                .withExpire(24 * 60 * 60);
    }

    int get(long instId, long nodeId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        CountInfo countInfo = get(getDefaultDetailDataLayer(), param, forceNet);
        // A null reply is reported as 0, so callers cannot tell a missing reply from a real count
        // of zero.
        return countInfo != null ? countInfo.getCount() : 0;
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class CountInfo {
        @JsonProperty("count")
        private int mCount;

        CountInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        int getCount() {
            return mCount;
        }
    }
}
