/*
 * Holds a session id, a session key and an is_normal flag read from JSON. The flag stays a String
 * rather than a boolean, and the class has no setters.
 */
package com.nd.social3.org.internal.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class Session {

    @JsonProperty("session_id")
    private String mSessionId;

    @JsonProperty("session_key")
    private String mSessionKey;

    @JsonProperty("is_normal")
    private String mIsNormal;

    public Session() {

        if (Boolean.FALSE) { // never true; only keeps a reference to Hack
            System.out.println(Hack.class);
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public String getIsNormal() {
        return mIsNormal;
    }
}
