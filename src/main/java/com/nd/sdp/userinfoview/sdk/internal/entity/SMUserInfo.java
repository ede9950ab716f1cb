/*
 * Maps one element of an "items" array: a user_id and its "infos" list of SMInfo entries. A
 * missing user_id leaves 0, and a missing infos leaves the list null.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMUserInfo {

    @JsonProperty("user_id")
    private long mUserId;
    @JsonProperty("infos")
    private List<SMInfo> mSMInfos;

    public List<SMInfo> getSMInfos() {
        return mSMInfos;
    }

    void setSMInfos(List<SMInfo> SMInfos) {
        mSMInfos = SMInfos;
    }

    public long getUserId() {
        return mUserId;
    }

    void setUserId(long userId) {
        mUserId = userId;
    }
}
