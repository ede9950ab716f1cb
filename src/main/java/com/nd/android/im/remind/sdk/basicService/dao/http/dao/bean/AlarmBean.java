/*
 * Extends the shared reminder fields with a reminder ID, an event ID and a status, which Jackson
 * maps to reminder_id, event_id and status. The accessors carry @JsonIgnore so that Jackson binds
 * through the annotated fields and the getter and setter names add no JSON properties of their
 * own.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 闹钟的业务对应的Bean 继承{@link BaseRemindBean}
 */
public class AlarmBean extends BaseRemindBean {
    @JsonProperty("reminder_id")
    protected String mRemindID = "";
    
    /**
     * Read and written through getAlarmID and setAlarmID, so the Java accessor name and the JSON
     * key event_id differ.
     */
    @JsonProperty("event_id")
    protected String mAlarmID = "";
    
    @JsonProperty("status")
    protected String mStatus = "";

    public AlarmBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * These overrides only restate the inherited accessors on the inherited field, which keeps its
     * JSON key biz.
     */
    @Override
    @JsonIgnore
    public String getBizCode() {
        return mBizCode;
    }

    @Override
    @JsonIgnore
    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    @JsonIgnore
    public String getRemindID() {
        return mRemindID;
    }

    @JsonIgnore
    public void setRemindID(String pRemindID) {
        this.mRemindID = pRemindID;
    }

    @JsonIgnore
    public String getAlarmID() {
        return mAlarmID;
    }

    @JsonIgnore
    public void setAlarmID(String pEventID) {
        this.mAlarmID = pEventID;
    }

    @JsonIgnore
    public String getStatus() {
        return mStatus;
    }

    @JsonIgnore
    public void setStatus(String pStatus) {
        this.mStatus = pStatus;
    }
}
