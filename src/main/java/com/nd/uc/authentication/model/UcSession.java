/*
 * Models a session from the server with its id, its key and an is_normal flag. These are mapped to
 * JSON through the annotated fields, while the getters are hidden from Jackson. The SESSION_TYPE
 * constants are codes for session kinds, and this class stores none of them.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class UcSession {
    
    public static final int SESSION_TYPE_REGISTER = 0;
    public static final int SESSION_TYPE_LOGIN = 1;
    public static final int SESSION_TYPE_RESET_PASSWORD = 2;
    public static final int SESSION_TYPE_LOGIN_SMS = 11;
    public static final int SESSION_TYPE_RESET_PASSWORD_MOBILE = 12;
    public static final int SESSION_TYPE_UPDATE_MOBILE = 13;
    
    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("session_key")
    private String sessionKey;

    /**
     * Being a primitive, it is never left out by NON_NULL, and a missing is_normal key reads as
     * false.
     */
    @JsonProperty("is_normal")
    private boolean isNormal;

    /**
     * The no-argument constructor lets Jackson create an instance and then fill the fields
     * directly.
     */
    public UcSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public UcSession(String strSessionId, String strSessionKey, boolean bIsNormal) {
        
        sessionId = strSessionId;
        sessionKey = strSessionKey;
        isNormal = bIsNormal;
    }
    
    @JsonIgnore
    public String getSessionId() {
        
        return sessionId;
    }

    @JsonIgnore
    public String getSessionKey() {
        
        return sessionKey;
    }

    @JsonIgnore
    public boolean isNormal() {
        
        return isNormal;
    }
}
