/*
 * A plain bean for a token request, which Jackson maps to and from JSON. Each private field is
 * bound to a snake_case key through @JsonProperty, with a getter and a setter for each. Unset
 * strings stay null, and unset scope and expire_at stay 0.
 */
package com.nd.social3.cshelper;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TokenRequestEntity {

    @JsonProperty("token_type")
    private String mToken_type;

    @JsonProperty("path")
    private String mPath;

    @JsonProperty("dentry_id")
    private String mDentry_id;      // dentry_id

    /**
     * The scope is meant to hold CSHelper.SCOPE_PUBLIC (1) or SCOPE_PRIVATE (0), so an unset field
     * reads as private.
     */
    @JsonProperty("scope")
    private int mScope;             // scope

    @JsonProperty("expire_at")
    private long mExpire_at;        // 过期时间

    @JsonProperty("params")
    private String mParams;

    /**
     * Jackson needs this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public TokenRequestEntity() {
    }

    public String getToken_type() {
        return mToken_type;
    }

    public void setToken_type(String token_type) {
        mToken_type = token_type;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }

    public String getDentry_id() {
        return mDentry_id;
    }

    public void setDentry_id(String dentry_id) {
        mDentry_id = dentry_id;
    }

    public int getScope() {
        return mScope;
    }

    public void setScope(int scope) {
        mScope = scope;
    }

    public long getExpire_at() {
        return mExpire_at;
    }

    public void setExpire_at(long expire_at) {
        mExpire_at = expire_at;
    }

    public String getParams() {
        return mParams;
    }

    public void setParams(String params) {
        mParams = params;
    }
}
