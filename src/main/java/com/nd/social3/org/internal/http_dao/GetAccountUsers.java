/*
 * Fetches one page of the users bound to an account from the organization service, through the
 * framework's cached data layer. getDefaultDetailDefine supplies the URL template and an expiry of
 * 86400. get fills the template's auth_id, offset, limit and count placeholders from a map whose
 * keys match those names. The JSON reply is read into Result.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.bean.AccountUserInternal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GetAccountUsers extends CacheDao<GetAccountUsers.Result> {

    GetAccountUsers() {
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
        // 24 * 60 * 60 = 86400, which is the number of seconds in a day.
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/accounts/${auth_id}/users?$offset=${offset}&$limit=${limit}&$count=${count}")
                .withExpire(24 * 60 * 60);
    }

    Result get(long authId, int offset, int limit, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("auth_id", authId);
        param.put("offset", offset);
        param.put("limit", limit);
        // count is sent as the fixed string false whatever the caller wants. Result.count
        // therefore stays 0 unless the server includes it anyway.
        param.put("count", "false");
        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    /**
     * Only the two annotated fields are mapped. items holds the page of users, and a reply without
     * items leaves it null.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Result {
        @JsonProperty("count")
        int count;
        @JsonProperty("items")
        List<AccountUserInternal> items;

        Result() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
