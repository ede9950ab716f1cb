/*
 * Maps one element of an "infos" array: an id, an error code, a nested SMFilter, a cache timestamp
 * and a source type. Jackson fills the annotated fields and skips unknown keys.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMInfo {

    public static final int EC_SUCCESS = 0;
    public static final int EC_SINGLE_FIELD_FAILED = 1;
    public static final int EC_UNAUTHORIZED = -1;
    /**
     * Integer.MIN_VALUE differs from the three codes above. The field starts with this value, and
     * Jackson overwrites it only when "error_code" is present. So JSON without that key gives
     * getErrorCode() == Integer.MIN_VALUE, not EC_SUCCESS (0).
     */
    public static final int EMPTY_ERROR_CODE = Integer.MIN_VALUE;

    @JsonProperty("id")
    private String mId;
    @JsonProperty("error_code")
    private int mErrorCode = EMPTY_ERROR_CODE;
    /**
     * Stays null when the JSON has no "filter" key.
     */
    @JsonProperty("filter")
    private SMFilter mFilter;
    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;
    @JsonProperty("source_type")
    private String mSourceType;

    public String getId() {
        return mId;
    }

    void setId(String id) {
        mId = id;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    public SMFilter getFilter() {
        return mFilter;
    }

    void setFilter(SMFilter filter) {
        mFilter = filter;
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        mCacheTimestamp = cacheTimestamp;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }
}
