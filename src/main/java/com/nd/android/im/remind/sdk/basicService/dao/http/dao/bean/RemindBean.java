/*
 * Describes a reminder as returned by the server. To the shared BaseRemindBean fields it adds a
 * reminder ID, a status, the next fire time and the linked order number. Unknown JSON keys are
 * skipped, and next_fire_time passes through the same server time serializers as the inherited
 * times; the class is the element type of RemindBeanList.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer.ServerTimeDeserializer;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer.ServerTimeSerializer;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 提醒对应的Bean 对应接口返回数据的BEAN
 */
@JsonAutoDetect
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemindBean extends BaseRemindBean {
    @JsonProperty("reminder_id")
    protected String mRemindID = "";
    
    @JsonProperty("status")
    protected String mStatus = "";

    /**
     * Held as a boxed Long, unlike the inherited long times, so a setter can make it null;
     * getNextFireTime would then return null, and unboxing that value throws.
     */
    @JsonProperty("next_fire_time")
    @JsonDeserialize(using = ServerTimeDeserializer.class)
    @JsonSerialize(using = ServerTimeSerializer.class)
    protected Long mNextFireTime = 0L;
    
    /**
     * Read from biz_order_no, the same key that CreateRemindBean sends.
     */
    @JsonProperty("biz_order_no")
    protected String mBizOrderNo = "";

    public RemindBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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
    public String getStatus() {
        return mStatus;
    }

    @JsonIgnore
    public void setStatus(String pStatus) {
        this.mStatus = pStatus;
    }

    @JsonIgnore
    public Long getNextFireTime() {
        return mNextFireTime;
    }

    @JsonIgnore
    public void setNextFireTime(Long pNextFireTime) {
        this.mNextFireTime = pNextFireTime;
    }

    @JsonIgnore
    public String getBizOrderNo() {
        return mBizOrderNo;
    }

    @JsonIgnore
    public void setBizOrderNo(String pBizOrderNo) {
        this.mBizOrderNo = pBizOrderNo;
    }
}
