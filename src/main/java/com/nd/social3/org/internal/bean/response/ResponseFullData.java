/*
 * Reads a response with a "dentry_id" string and a nested "token_param" object into private
 * fields, and the nested TokenParam holds token, policy and expire_at as strings. Both classes
 * skip unknown keys and map only their annotated fields, since getter and setter detection is off.
 */
package com.nd.social3.org.internal.bean.response;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 返回的附带的有一些Id的数据
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseFullData extends BaseResponse {

    @JsonProperty("dentry_id")
    private String mDentryId;
    /**
     * Null when "token_param" is absent, so callers of getTokenParam must check it before reading
     * the token.
     */
    @JsonProperty("token_param")
    private TokenParam mTokenParam;

    public ResponseFullData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TokenParam {
        @JsonProperty("token")
        private String mToken;
        @JsonProperty("policy")
        private String mPolicy;
        /**
         * Kept as the raw JSON string, not parsed into a time here.
         */
        @JsonProperty("expire_at")
        private String mExpireAt;

        public TokenParam() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getToken() {
            return mToken;
        }

        public String getPolicy() {
            return mPolicy;
        }

        public String getExpireAt() {
            return mExpireAt;
        }
    }

    public String getDentryId() {
        return mDentryId;
    }

    public TokenParam getTokenParam() {
        return mTokenParam;
    }
}
