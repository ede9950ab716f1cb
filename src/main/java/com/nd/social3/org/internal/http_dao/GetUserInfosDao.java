/*
 * Fetches one page of the users under a node of an institution, with extended fields, through the
 * cached data layer. get turns its paging arguments into the map that fills the URL placeholders.
 * The reply is parsed into UserInfos, which holds the page of users and, when asked for, the total
 * count.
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
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：获取用户信息
 */
class GetUserInfosDao extends CacheDao<GetUserInfosDao.UserInfos> {

    GetUserInfosDao() {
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
                .withApi("${OrgBaseUrl}/institutions/${inst_id}/nodes/${node_id}/users?$offset=${offset}&$limit=${limit}&$count=${count}&with_ext=true")
                .withExpire(24 * 3600);
    }

    UserInfos get(long instId, long nodeId, int offset, int limit, boolean needCount, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("inst_id", instId);
        param.put("node_id", nodeId);
        param.put("offset", offset);
        param.put("limit", limit);
        // Concatenation turns the flag into the string "true" or "false" for the $count
        // placeholder.
        param.put("count", "" + needCount);
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class UserInfos {
        @JsonProperty("count")
        private int mCount = -1;

        @JsonProperty("items")
        @JsonDeserialize(contentAs = UserInfoInternal.class)
        private List<UserInfoInternal> mUserInfos;

        UserInfos() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Wraps an existing list without any count, so getCount returns -1 for objects built here.
         */
        UserInfos(List<UserInfoInternal> userInfos) {
            mUserInfos = userInfos;
        }

        int getCount() {
            return mCount;
        }

        List<UserInfoInternal> getUserInfos() {
            return mUserInfos;
        }
    }
}
