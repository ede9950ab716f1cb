/*
 * Holds the token set from a login reply and converts it to and from JSON with the shared Json2Std
 * mapper. The fields carry the @JsonProperty wire names, while most accessors are marked
 * @JsonIgnore, so Jackson maps through the fields. The two date fields go through
 * UcDateDeserializer. LoginResultConverter fits this into IJsonConverter: toJson serializes any
 * object, toObject reads a LoginResult, and both log errors instead of throwing, returning an
 * empty string or null.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.IJsonConverter;
import com.nd.uc.authentication.json.UcDateDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * With NON_NULL, unset String and Date fields are left out when serializing instead of being
 * written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class LoginResult {

    private static final String TAG = "LoginResult";
    
    @JsonProperty("passport_id")
    private String mPassportId;

    /**
     * auth_id is kept as a String here, while User maps the same key to a long.
     */
    @JsonProperty("auth_id")
    private String mlUid;

    @JsonProperty("access_token")
    private String mStrAccessToken;
    
    /**
     * Unparseable expiry text becomes null rather than failing the whole read, because the
     * deserializer catches the ParseException.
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
     * auth_items is held as one raw string, and nothing in this class parses it further.
     */
    @JsonProperty("auth_items")
    private String mUserItems;

    @JsonProperty("account_type")
    private String mAccountType;

    @JsonProperty("account_id")
    private String mAccountId;

    /** When this device got the token (LoginInfoDao's login_time). */
    @JsonIgnore
    private long mClientTime;

    public LoginResult() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * @return the passportId
     */
    @JsonIgnore
    public String getPassportId() {
        return mPassportId;
    }

    /**
     * @param passportId
     *            the passportId to set
     */
    @JsonIgnore
    public void setPassportId(String passportId) {
        this.mPassportId = passportId;
    }
    
    @JsonIgnore
    public String getUid() {
        
        return mlUid;
    }
    
    @JsonIgnore
    public void setUid(String lUid) {
        
        mlUid = lUid;
    }

    @JsonIgnore
    public String getAccessToken() {
        
        return mStrAccessToken;
    }

    @JsonIgnore
    public void setAccessToken(String token) {
        
        mStrAccessToken = token;
    }

    @JsonIgnore
    public Date getExpireAt() {
        
        return mExpireAt;
    }

    @JsonIgnore
    public void setExpireAt(Date expireAt) {
        
        mExpireAt = expireAt;
    }

    @JsonIgnore
    public String getRefreshToken() {
        
        return mStrRefreshToken;
    }

    @JsonIgnore
    public void setRefreshToken(String refreshToken) {
        
        mStrRefreshToken = refreshToken;
    }

    @JsonIgnore
    public String getMacKey() {
        
        return mStrMacKey;
    }

    @JsonIgnore
    public void setMacKey(String macKey) {
        
        mStrMacKey = macKey;
    }

    @JsonIgnore
    public String getMacAlgorithm() {
        
        return mStrMacAlgorithm;
    }

    @JsonIgnore
    public void setMacAlgorithm(String macAlgorithm) {
        
        mStrMacAlgorithm = macAlgorithm;
    }

    @JsonIgnore
    public Date getServerTime() {
        
        return mServerTime;
    }

    @JsonIgnore
    public void setServerTime(Date severTime) {
        
        mServerTime = severTime;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public long getClientTime() {
        return mClientTime;
    }

    public void setClientTime(long clientTime) {
        mClientTime = clientTime;
    }

    @JsonIgnore
    public String getUserItems() {
        
        return mUserItems;
    }

    @JsonIgnore
    public void setUserItems(String userItems) {
        
        mUserItems = userItems;
    }

    /**
     * Adapter for the IJsonConverter interface. Both directions use the same Json2Std mapper, so
     * that mapper's settings apply equally to writing and reading.
     */
    public final static class LoginResultConverter implements IJsonConverter {

        public LoginResultConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toJson(Object obj) {

            // Starts empty, so a serialization failure returns an empty string rather than null,
            // and only the log shows that it failed.
            String strJson = "";

            try {

                // Serializes whatever object is passed, not only a LoginResult, using that
                // object's own annotations.
                strJson = Json2Std.getObectMapper().writeValueAsString(obj);

            } catch (JsonProcessingException e) {

                Logger.w(TAG, "toJson:" + e.getMessage());
            }

            return strJson;
        }

        @Override
        public Object toObject(String strJson) {

            LoginResult ret = null;

            // Null or empty input returns null without calling the mapper.
            if ((strJson == null) || (strJson.isEmpty())) {

                return ret;
            }

            try {

                // Jackson's parse and mapping errors are subclasses of IOException, so malformed
                // JSON also lands in the catch and returns null.
                ret = Json2Std.getObectMapper().readValue(strJson, LoginResult.class);

            } catch (IOException e) {

                Logger.w(TAG, "toObject:" + e.getMessage());
            }

            return ret;
        }
    }
}
