/*
 * Holds the fields shared by the reminder beans and maps them to the server's JSON keys, skipping
 * unknown keys on input. Times are kept as long values, with their JSON form handled by
 * ServerTimeDeserializer and ServerTimeSerializer. Content items are stored as BaseAlarmContent.
 * The accessors carry @JsonIgnore so that JSON goes through the annotated fields, and two helpers
 * split the content list into text items and all other items.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer.ServerTimeDeserializer;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.serializer.ServerTimeSerializer;
import com.nd.android.im.remind.sdk.basicService.data.content.AlarmContentText;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有提醒业务对应的BaseBean
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseRemindBean implements Serializable {
    /**
     * Protected so that subclasses such as AlarmBean can reach it directly from their own accessor
     * overrides.
     */
    @JsonProperty("biz")
    protected String mBizCode = "";
    
    /**
     * Sender and receiver are held as long values and stay 0 until set or read from JSON.
     */
    @JsonProperty("sender")
    protected long mSender = 0;
    
    @JsonProperty("receiver")
    protected long mReceiver = 0;
    
    /**
     * Sent and read under the key modality, with each element bound as a String.
     */
    @JsonProperty("modality")
    @JsonDeserialize(contentAs = String.class)
    protected List<String> mRemindType = new ArrayList<String>(); // 提醒类型
    
    @JsonProperty("title")
    protected String mTitle = "";
    
    /**
     * Elements are declared as BaseAlarmContent; getContentText and getContentOthers split them by
     * whether each one is an AlarmContentText.
     */
    @JsonProperty("content")
    protected List<BaseAlarmContent> mContents = new ArrayList<BaseAlarmContent>();
    
    @JsonProperty("strategy")
    protected List<BaseRemindStrategy> mStrategies = new ArrayList<BaseRemindStrategy>();

    /**
     * Stored as a long, with its JSON form written and parsed by the server time serializer pair;
     * it defaults to 0 until set or read.
     */
    @JsonProperty("create_time")
    @JsonDeserialize(using = ServerTimeDeserializer.class)
    @JsonSerialize(using = ServerTimeSerializer.class)
    protected long mCreateTime = 0;
    
    @JsonProperty("update_time")
    @JsonDeserialize(using = ServerTimeDeserializer.class)
    @JsonSerialize(using = ServerTimeSerializer.class)
    protected long mUpdateTime = 0;

    @JsonProperty("remind_time")
    @JsonDeserialize(using = ServerTimeDeserializer.class)
    @JsonSerialize(using = ServerTimeSerializer.class)
    protected long mRemindTime = 0;
    
    public BaseRemindBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonIgnore
    public long getSender() {
        return mSender;
    }

    @JsonIgnore
    public void setSender(long pSender) {
        this.mSender = pSender;
    }

    @JsonIgnore
    public long getReceiver() {
        return mReceiver;
    }

    @JsonIgnore
    public void setReceiver(long pReceiver) {
        this.mReceiver = pReceiver;
    }

    @JsonIgnore
    public List<String> getRemindType() {
        return mRemindType;
    }

    @JsonIgnore
    public void setRemindType(List<String> pRemindType) {
        this.mRemindType = pRemindType;
    }

    @JsonIgnore
    public String getTitle() {
        return mTitle;
    }

    @JsonIgnore
    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    /**
     * Returns the live list rather than a copy, so changes a caller makes alter this bean.
     */
    @JsonIgnore
    public List<BaseAlarmContent> getContents() {
        return mContents;
    }

    @JsonIgnore
    public void setContents(List<BaseAlarmContent> pContents) {
        this.mContents = pContents;
    }

    @JsonIgnore
    public List<BaseRemindStrategy> getStrategies() {
        return mStrategies;
    }

    @JsonIgnore
    public void setStrategies(List<BaseRemindStrategy> pStrategies) {
        this.mStrategies = pStrategies;
    }

    @JsonIgnore
    public String getBizCode() {
        return mBizCode;
    }

    @JsonIgnore
    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    /**
     * 创建时间
     */
    @JsonIgnore
    public long getCreateTime() {
        return mCreateTime;
    }

    /**
     * 设置创建时间
     */
    @JsonIgnore
    public void setCreateTime(long pCreateTime) {
        this.mCreateTime = pCreateTime;
    }

    /**
     * 更新时间
     */
    @JsonIgnore
    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * 设置更新时间
     */
    @JsonIgnore
    public void setUpdateTime(long pUpdateTime) {
        this.mUpdateTime = pUpdateTime;
    }

    /**
     * 提醒时间
     */
    @JsonIgnore
    public long getRemindTime() {
        return mRemindTime;
    }

    /**
     * 设置提醒时间
     */
    @JsonIgnore
    public void setRemindTime(long pRemindTime) {
        this.mRemindTime = pRemindTime;
    }

    /**
     * 将ContentList中的内容进行包含处理 - 文本内容
     * @return 只包含文本内容的列表，如果为空，则为null
     */
    @JsonIgnore
    public List<AlarmContentText> getContentText() {
        // Returns null, not an empty list, when the content list is null or empty; when contents
        // exist but none is text, it returns an empty list. For example, [text A, other B, text C]
        // yields [A, C] in order.
        List<AlarmContentText> list = null;
        if (getContents() != null && getContents().size() > 0) {
            list = new ArrayList<AlarmContentText>();
            for (BaseAlarmContent content : getContents()) {
                if (content instanceof AlarmContentText) {
                    list.add((AlarmContentText) content);
                }
            }
        }
        return list;
    }

    @JsonIgnore
    public List<BaseAlarmContent> getContentOthers() {
        // Mirrors getContentText: it keeps every item that is not an AlarmContentText, which
        // includes null entries because instanceof is false for null. For example, [text A, other
        // B] yields [B], and a null or empty list gives null.
        List<BaseAlarmContent> list = null;
        if (getContents() != null && getContents().size() > 0) {
            list = new ArrayList<BaseAlarmContent>();
            for (BaseAlarmContent content : getContents()) {
                if (!(content instanceof AlarmContentText)) {
                    list.add(content);
                }
            }
        }
        return list;
    }

}
