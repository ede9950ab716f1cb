/*
 * Maps a single user_id JSON value to a long user ID.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/***
 * 用户简单信息，仅包含userID字段
 */
public class UserBriefInfo implements Serializable {
    /**
     * Has no initializer, so it is 0 until set or read from JSON.
     */
    @JsonProperty("user_id")
    private long mUserID;

    public UserBriefInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 用户ID
     */
    public long getUserID() {
        return mUserID;
    }

    /**
     * 设置用户ID
     */
    public void setUserID(long pUserID) {
        this.mUserID = pUserID;
    }
}
