/*
 * Holds one value entry for a user as parsed from JSON: the item id, its source type, the value as
 * text, a cache timestamp and an error code. Jackson sets the fields by their @JsonProperty keys
 * and skips unknown keys, and the accessors simply read and write the fields.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 用户维度项
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataItemView {

    @JsonProperty("id")
    private String mId;

    @JsonProperty("source_type")
    private String mSourceType;

    @JsonProperty("value")
    private String mValue;

    /**
     * A long field, so it stays 0 when cache_timestamp is missing.
     */
    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;

    /**
     * Stays 0 when error_code is missing, which looks the same as an explicit 0 in the JSON.
     */
    @JsonProperty("error_code")
    private int mErrorCode;

    public UserDataItemView() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void setSourceType(String sourceType) {
        this.mSourceType = sourceType;
    }

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        this.mValue = value;
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        this.mCacheTimestamp = cacheTimestamp;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }
}
