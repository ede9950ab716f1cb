/*
 * Holds the token set returned by a login call and converts it to and from JSON through the shared
 * mapper from Json2Std. Jackson binds the snake_case keys straight onto the annotated private
 * fields, while every getter and setter is marked @JsonIgnore so the public accessors add no
 * camelCase properties of their own. LoginResultConverter wraps both directions for the REST
 * layer: toObject gives null for empty or unreadable input, and toJson gives an empty string when
 * writing fails, logging a warning either way.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.json.UcDateDeserializer;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;

import java.io.IOException;
import java.util.Date;

public final class LoginResult {
    private static final String TAG = "LoginResult";

    /**
     * Excluded from JSON in both directions; only setException fills it, so it is null on any
     * instance the converter builds.
     */
    @JsonIgnore
    private AccountException mException;

    @JsonProperty("passport_id")
    private String mPassportId;
    
    @JsonProperty("user_id")
    private String mlUid;

    @JsonProperty("access_token")
    private String mStrAccessToken;

    /**
     * Only reading is customised here; no serializer is declared, so toJson writes these dates
     * however the shared mapper formats Date.
     */
    @JsonProperty("expires_at")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date mExpireAt;

    @JsonProperty("refresh_token")
    private String mStrRefreshToken;

    @JsonProperty("mac_key")
    private String mStrMacKey;

    @JsonProperty("mac_algorithm")
    private String mStrMacAlgorithm;

    @JsonProperty("server_time")
    @JsonDeserialize(using = UcDateDeserializer.class)
    private Date mServerTime;

    /**
     * Mapped to a plain String, so the converter does not interpret its contents.
     */
    @JsonProperty("user_items")
    private String mUserItems;

    public LoginResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @JsonIgnore
    public String getPassportId() {
        return mPassportId;
    }

    @JsonIgnore
    public void setPassportId(String mPassportId) {
        this.mPassportId = mPassportId;
    }

    @JsonIgnore
    public AccountException getException() {
        return mException;
    }

    @JsonIgnore
    public void setException(AccountException exception) {
        this.mException = exception;
    }

    @JsonIgnore
    public String getUid() {
        return mlUid;
    }

    @JsonIgnore
    public void setUid(String mlUid) {
        this.mlUid = mlUid;
    }

    @JsonIgnore
    public String getAccessToken() {
        return mStrAccessToken;
    }

    @JsonIgnore
    public void setAccessToken(String mStrAccessToken) {
        this.mStrAccessToken = mStrAccessToken;
    }

    @JsonIgnore
    public Date getExpireAt() {
        return mExpireAt;
    }

    @JsonIgnore
    public void setExpireAt(Date mExpires) {
        this.mExpireAt = mExpires;
    }

    @JsonIgnore
    public String getRefreshToken() {
        return mStrRefreshToken;
    }

    @JsonIgnore
    public void setRefreshToken(String mStrRefreshToken) {
        this.mStrRefreshToken = mStrRefreshToken;
    }

    @JsonIgnore
    public String getMacKey() {
        return mStrMacKey;
    }

    @JsonIgnore
    public void setMacKey(String mStrMacKey) {
        this.mStrMacKey = mStrMacKey;
    }

    @JsonIgnore
    public String getMacAlgorithm() {
        return mStrMacAlgorithm;
    }

    @JsonIgnore
    public void setMacAlgorithm(String mStrMacAlgorithm) {
        this.mStrMacAlgorithm = mStrMacAlgorithm;
    }

    @JsonIgnore
    public Date getServerTime() {
        return mServerTime;
    }

    @JsonIgnore
    public void setServerTime(Date serverTime) {
        this.mServerTime = serverTime;
    }

    @JsonIgnore
    public String getUserItems() {
        return mUserItems;
    }

    @JsonIgnore
    public void setUserItems(String userItems) {
        this.mUserItems = userItems;
    }

    public static final class LoginResultConverter implements IJsonConverter {

        public LoginResultConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toJson(Object obj) {
            String jsonString = "";
            try {
                // Writes through the annotated fields; on JsonProcessingException the warning is
                // logged and the empty string set above is returned, not null.
                jsonString = Json2Std.getObectMapper().writeValueAsString(obj);
            } catch (JsonProcessingException e) {
                Logger.w(TAG, "toJson:" + e.getMessage());
            }
            return jsonString;
        }

        @Override
        public LoginResult toObject(String jsonString) {
            LoginResult result = null;
            // Null or empty input skips Jackson and returns null; malformed JSON or a type
            // mismatch surfaces as IOException, which JsonProcessingException extends, and also
            // returns null, so callers must check for null.
            if (null != jsonString && !jsonString.isEmpty()) {
                try {
                    result = Json2Std.getObectMapper().readValue(jsonString, LoginResult.class);
                } catch (IOException e) {
                    Logger.w(TAG, "toObject:" + e.getMessage());
                }
            }
            return result;
        }
    }
}
