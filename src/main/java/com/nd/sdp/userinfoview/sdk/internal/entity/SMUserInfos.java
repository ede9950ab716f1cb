/*
 * Root of the nested JSON model. It holds an "items" list of SMUserInfo, each of which holds
 * SMInfo entries that in turn hold an SMFilter. If the key is absent, the list stays null.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SMUserInfos {
    @JsonProperty("items")
    private List<SMUserInfo> mSMUserInfos;

    public List<SMUserInfo> getSMUserInfos() {
        return mSMUserInfos;
    }

    void setSMUserInfos(List<SMUserInfo> SMUserInfos) {
        mSMUserInfos = SMUserInfos;
    }
}
