/*
 * Holds a uid, a session string and a path, read from the JSON keys "uid", "session" and "path".
 * Jackson binds the annotated fields directly and skips keys it does not know. A missing "uid"
 * leaves 0, and a missing string key leaves null.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMCsSession {
    @JsonProperty("uid")
    private long mUid;
    @JsonProperty("session")
    private String mSession;
    @JsonProperty("path")
    private String mPath;

    public long getUid() {
        return mUid;
    }

    /**
     * The setters are package-private, so code outside this package can only read the values.
     */
    void setUid(long uid) {
        mUid = uid;
    }

    public String getSession() {
        return mSession;
    }

    void setSession(String session) {
        mSession = session;
    }

    public String getPath() {
        return mPath;
    }

    void setPath(String path) {
        mPath = path;
    }
}
