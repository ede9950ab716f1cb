/*
 * Top level of the user data JSON: the items array becomes a list of UserData, one per user, each
 * carrying its own list of value entries. Unknown keys are ignored, and the list is null if items
 * is absent.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataList {
    @JsonProperty("items")
    private List<UserData> mUserDatas;

    public UserDataList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<UserData> getUserDatas() {
        return mUserDatas;
    }

    public void setUserDatas(List<UserData> userDatas) {
        this.mUserDatas = userDatas;
    }
}
