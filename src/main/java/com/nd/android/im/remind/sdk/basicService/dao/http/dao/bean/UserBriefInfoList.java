/*
 * Holds a page of white or black list users, as read by UserListDao.getWhiteList and getBlackList.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/***
 * 用户列表，仅有user_id字段
 */
public class UserBriefInfoList {
    /**
     * Each items element is read as a plain Long user ID, not as a UserBriefInfo object.
     */
    @JsonProperty("items")
    private List<Long> mUsers = new ArrayList<Long>();

    public UserBriefInfoList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<Long> getUsers() {
        return mUsers;
    }

    public void setUsers(List<Long> pUsers) {
        this.mUsers = pUsers;
    }
}
