/*
 * Jackson-bound holder for a session record that maps the JSON fields session, expire_at and path
 * onto public fields. The no-argument constructor lets ObjectMapper create instances.
 */
package com.nd.social3.cshelper.internal;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class SessionInfo {

    @JsonProperty("session")
    public String mSession;

    /**
     * CSHelperUtil.isSessionInvalid compares this value with System.currentTimeMillis.
     */
    @JsonProperty("expire_at")
    public long mExpireAt;

    @JsonProperty("path")
    public String mPath;

    public SessionInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSession() {
        return mSession;
    }

    public void setSession(String session) {
        mSession = session;
    }

    public long getExpireAt() {
        return mExpireAt;
    }

    public void setExpireAt(long expireAt) {
        mExpireAt = expireAt;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
