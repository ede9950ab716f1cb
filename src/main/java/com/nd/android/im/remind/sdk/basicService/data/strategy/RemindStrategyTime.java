/*
 * Holds a time-triggered reminder strategy as JSON, skipping unknown keys on read. Start and end
 * times live in fields as long values but cross the wire through the ServerTimeSerializer and
 * ServerTimeDeserializer pair, not Jackson's default number handling, so callers of the getters
 * and setters only see longs.
 */
package com.nd.android.im.remind.sdk.basicService.data.strategy;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer.ServerTimeDeserializer;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer.ServerTimeSerializer;

/**
 * @brief 按时间触发的提醒策略：单次（start_time）或按 cron 表达式循环
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RemindStrategyTime extends BaseRemindStrategy {
    /**
     * Starts as an empty string, so a one-off strategy with no cron_expression gives "" instead of
     * null.
     */
    @JsonProperty("cron_expression")
    private String mCronExpression = "";

    /** 1 循环；0 单次 */
    @JsonProperty("is_cyclic")
    private int mIsCyclic = 0;

    /**
     * Zero marks it unset, and the field keeps that default when the JSON has no start_time.
     */
    @JsonProperty("start_time")
    @JsonSerialize(using = ServerTimeSerializer.class)
    @JsonDeserialize(using = ServerTimeDeserializer.class)
    private long mStartTime = 0;

    /**
     * Goes through the same serializer pair as start_time and stays 0 when end_time is absent.
     */
    @JsonProperty("end_time")
    @JsonSerialize(using = ServerTimeSerializer.class)
    @JsonDeserialize(using = ServerTimeDeserializer.class)
    private long mEndTime = 0;

    public RemindStrategyTime() {
    }

    public String getCronExpression() {
        return mCronExpression;
    }

    public void setCronExpression(String pCronExpression) {
        mCronExpression = pCronExpression;
    }

    public int getIsCyclic() {
        return mIsCyclic;
    }

    public void setIsCyclic(int pIsCyclic) {
        mIsCyclic = pIsCyclic;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long pStartTime) {
        mStartTime = pStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long pEndTime) {
        mEndTime = pEndTime;
    }
}
