/*
 * Holds one alarm-change notification, filled by Jackson from the JSON keys biz, reminder_id,
 * event_id and status, and handed to alarm lists and IAlarmChangeListener callbacks.
 */
package com.nd.android.im.remind.appFactory.event;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 提醒变更的实体类
 */
public class DispatchAlarmChanged {
    public DispatchAlarmChanged(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    /**
     * Every field starts as an empty string, so a key absent from the JSON leaves "" rather than
     * null. The fields are protected, so subclasses can read them directly.
     */
    @JsonProperty("biz")
    protected String mBizCode="";     //提醒业务标识
    @JsonProperty("reminder_id")
    protected String mRemindID="";    //提醒ID
    @JsonProperty("event_id")
    protected String mAlarmID="";     //提醒时间ID;可能为""
    @JsonProperty("status")
    protected String mStatus="";      //提醒状态

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        this.mBizCode = pBizCode;
    }

    public String getRemindID() {
        return mRemindID;
    }

    public void setRemindID(String pRemindID) {
        this.mRemindID = pRemindID;
    }

    public String getAlarmID() {
        return mAlarmID;
    }

    public void setAlarmID(String pAlarmID) {
        this.mAlarmID = pAlarmID;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        this.mStatus = pStatus;
    }
}
