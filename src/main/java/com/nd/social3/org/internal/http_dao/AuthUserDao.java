/*
 * Sends a credential check to the organization service and reads the reply as a ValidInfoInternal.
 * authUser builds the URL from the same base template that getResourceUri returns. It posts a
 * ParamAuthInfo body whose six fields are written to JSON under snake_case names. Field
 * annotations alone decide those names, because getter and setter detection is switched off.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.ValidInfoInternal;

class AuthUserDao extends RestDao<ValidInfoInternal> {

    AuthUserDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return "${OrgBaseUrl}";
    }

    /**
     * The request goes to the base template followed by /users/actions/valid. Any DaoException
     * thrown by post reaches the caller unchanged.
     */
    ValidInfoInternal authUser(ParamAuthInfo authInfo) throws DaoException {
        StringBuilder sb = new StringBuilder(getResourceUri());
        sb.append("/users/actions/valid");
        return post(sb.toString(), authInfo, null, ValidInfoInternal.class);
    }

    /**
     * This is the request body for authUser. With getter and setter auto-detection off, only the
     * annotated fields become JSON properties, so the getters below add nothing to the body.
     * ignoreUnknown lets extra keys be skipped when reading.
     */
    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class ParamAuthInfo {
        @JsonProperty("app_id")
        private String mAppId;
        @JsonProperty("mac")
        private String mMac;
        @JsonProperty("nonce")
        private String mNonce;
        @JsonProperty("http_method")
        private String mHttpMethod;
        @JsonProperty("request_uri")
        private String mRequestUri;
        @JsonProperty("host")
        private String mHost;


        @JsonIgnore
        boolean isValid() {
            return true;
        }

        ParamAuthInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Stores the arguments exactly as given. No argument is checked, trimmed or defaulted, so
         * a null here stays null in the field that is serialized.
         */
        ParamAuthInfo(String appId, String mac, String nonce, String httpMethod, String requestUri, String host) {
            mAppId = appId;
            mMac = mac;
            mNonce = nonce;
            mHttpMethod = httpMethod;
            mRequestUri = requestUri;
            mHost = host;
        }

        String getAppId() {
            return mAppId;
        }

        String getMac() {
            return mMac;
        }

        String getNonce() {
            return mNonce;
        }

        String getHttpMethod() {
            return mHttpMethod;
        }

        String getRequestUri() {
            return mRequestUri;
        }

        String getHost() {
            return mHost;
        }
    }
}
