/*
 * Holds the result of a login call as read from JSON and exposes it read-only through LoginResult.
 * That result is the user id, the access and refresh tokens, a MAC key with its algorithm name,
 * the token expiry and the server time. No setters exist, so only Jackson sets these values, by
 * writing the annotated private fields. The class lacks @JsonIgnoreProperties, so the mapper's own
 * setting decides how unknown keys are handled.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.LoginResult;

import java.util.Date;

public class LoginResultInternal implements LoginResult {

    @JsonProperty("user_id")
    private long mUid;

    @JsonProperty("access_token")
    private String mAccessToken;

    @JsonProperty("expires_at")
    private Date mExpiresAt;

    @JsonProperty("refresh_token")
    private String mRefreshToken;

    @JsonProperty("mac_key")
    private String mMacKey;

    @JsonProperty("mac_algorithm")
    private String mMacAlgorithm;

    @JsonProperty("server_time")
    private Date mServerTime;


    public LoginResultInternal() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public String getAccessToken() {
        return mAccessToken;
    }

    @Override
    public Date getExpiresAt() {
        return mExpiresAt;
    }

    @Override
    public String getRefreshToken() {
        return mRefreshToken;
    }

    @Override
    public String getMacKey() {
        return mMacKey;
    }

    @Override
    public String getMacAlgorithm() {
        return mMacAlgorithm;
    }

    @Override
    public Date getServerTime() {
        return mServerTime;
    }
}
