/*
 * Carries a list of user ids, a map of extension parameters and a cache timestamp, under the JSON
 * keys user_ids, ext_params and cache_timestamp. It can be built in code through the
 * three-argument constructor or filled by Jackson.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMUids {

    /**
     * Jackson needs this no-argument constructor to create the object from JSON. Declaring the
     * three-argument constructor removes the implicit default one.
     */
    public SMUids() {
    }

    /**
     * Stores the list and map references as given, with no checks, so null is accepted for either.
     */
    public SMUids(List<Long> userIds, Map<String,String> extParams, long cacheTimestamp){
        mUserIds = userIds;
        mExtParams = extParams;
        mCacheTimestamp = cacheTimestamp;
    }

    @JsonProperty("user_ids")
    private List<Long> mUserIds;
    @JsonProperty("ext_params")
    private Map<String,String> mExtParams;
    @JsonProperty("cache_timestamp")
    private long mCacheTimestamp;

    public List<Long> getUserIds() {
        return mUserIds;
    }

    void setUserIds(List<Long> userIds) {
        mUserIds = userIds;
    }

    public Map<String, String> getExtParams() {
        return mExtParams;
    }

    void setExtParams(Map<String, String> extParams) {
        mExtParams = extParams;
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        mCacheTimestamp = cacheTimestamp;
    }

}
