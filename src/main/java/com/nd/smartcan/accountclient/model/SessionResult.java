package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A UC session: its id and key, and how many operations it has seen; after the first a captcha
 * is asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SessionResult {

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("session_key")
    private String sessionKey;

    @JsonProperty("op_count")
    private int opCount;

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public int getOpCount() {
        return opCount;
    }

    /** A session that needs no captcha. */
    public boolean isNormal() {
        return getOpCount() == 0;
    }
}
