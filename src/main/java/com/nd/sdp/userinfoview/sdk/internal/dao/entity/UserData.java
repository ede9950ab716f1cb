/*
 * Holds the value entries for one user, as one element of the items array in UserDataList. The
 * datas array becomes a list of UserDataItemView, and Jackson binds only the annotated fields.
 */
package com.nd.sdp.userinfoview.sdk.internal.dao.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 用户维度数据
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserData {
    @JsonProperty("user_id")
    private String mUserId;

    /**
     * The JSON key is datas, not data. The list stays null when that key is absent.
     */
    @JsonProperty("datas")
    private List<UserDataItemView> mDataItems;

    public UserData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public List<UserDataItemView> getDataItems() {
        return mDataItems;
    }

    public void setDataItems(List<UserDataItemView> dataItems) {
        this.mDataItems = dataItems;
    }
}
