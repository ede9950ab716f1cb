/*
 * Describes an authorization request as read by RemindRequestDao.get, adding a task ID and its
 * authorization status to the shared reminder fields.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 待授权提醒数据资源Bean
 */
public class RemindRequestBean extends BaseRemindBean {
    @JsonProperty("task_id")
    private String mRemindID = "";

    @JsonProperty("auth_status")
    private String mAuthStatus = "";

    public RemindRequestBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRemindID() {
        return mRemindID;
    }

    public void setRemindID(String pRemindID) {
        mRemindID = pRemindID;
    }

    public String getAuthStatus() {
        return mAuthStatus;
    }

    public void setAuthStatus(String pAuthStatus) {
        mAuthStatus = pAuthStatus;
    }
}
