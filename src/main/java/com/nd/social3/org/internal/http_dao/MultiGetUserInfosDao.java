/*
 * Fetches many users of an institution in one POST. multiGet appends the multiget path to the base
 * string and posts a ParamsMultiGetUserInfo body whose items are ParamMultiGetUserInfo entries,
 * each one a user id and an optional org user code. The reply's items array is mapped into
 * UserInfoList. Getter and setter detection is off on every nested class, so Jackson reads and
 * writes only the annotated fields.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.ArrayList;
import java.util.List;

class MultiGetUserInfosDao extends RestDao<MultiGetUserInfosDao.UserInfoList> {
    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}";
    }

    UserInfoList multiGet(long instId, ParamsMultiGetUserInfo param) throws DaoException {
        StringBuilder ss = new StringBuilder(getResourceUri());
        ss.append("/institutions/").append(instId);
        // For example, instId 7 gives "${OrgBaseUrl}/institutions/7/users/actions/multiget".
        ss.append("/users/actions/multiget");

        return post(ss.toString(), param, null, UserInfoList.class);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class UserInfoList {
        @JsonProperty("items")
        @JsonDeserialize(contentAs = UserInfoInternal.class)
        private List<UserInfoInternal> mUserInfos;

        /**
         * A no-argument constructor lets Jackson create the object before it fills mUserInfos from
         * the items field.
         */
        UserInfoList() {
        }

        UserInfoList(List<UserInfoInternal> userInfos) {
            mUserInfos = userInfos;
        }

        List<UserInfoInternal> getUserInfos() {
            return mUserInfos;
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ParamsMultiGetUserInfo {
        @JsonProperty("items")
        @JsonDeserialize(contentAs = GetChildNodesDao.NodeTreeInternal.class)
        private final List<ParamMultiGetUserInfo> mParamMultiGetUserInfos;

        ParamsMultiGetUserInfo(List<ParamMultiGetUserInfo> paramMultiGetUserInfos) {
            // The list is copied, so later changes to the caller's list do not alter the request
            // body.
            mParamMultiGetUserInfos = new ArrayList<>(paramMultiGetUserInfos);
        }

        @JsonIgnore
        List<ParamMultiGetUserInfo> getParamMultiGetUserInfos() {
            return mParamMultiGetUserInfos;
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class ParamMultiGetUserInfo {
        /**
         * Serialized as user_id. HttpDao fills it with each requested uid.
         */
        @JsonProperty("user_id")
        private long mUserId;

        /**
         * Serialized as org_user_code. HttpDao always passes null here and matches users by id
         * alone.
         */
        @JsonProperty("org_user_code")
        private String mOrgUserCode;

        ParamMultiGetUserInfo(long userId, String orgUserCode) {
            mUserId = userId;
            mOrgUserCode = orgUserCode;
        }

        long getUserId() {
            return mUserId;
        }

        String getOrgUserCode() {
            return mOrgUserCode;
        }
    }
}
