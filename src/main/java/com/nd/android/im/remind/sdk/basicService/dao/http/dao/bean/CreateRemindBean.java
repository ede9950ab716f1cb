/*
 * Carries the body of a create-reminder request, mapping each private field to the server's JSON
 * key: biz, biz_order_no, sender, receiver, modality, title, content and strategy. It repeats most
 * BaseRemindBean fields without extending it, adds biz_order_no, and has no create, update or
 * remind times. Getters and setters carry @JsonIgnore so that Jackson binds through the annotated
 * fields.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建闹钟时所发送的请求的BEAN
 */
public class CreateRemindBean {
    /**
     * Every String field starts empty and every list starts as a new empty list, so a new bean has
     * no null fields until a setter passes one.
     */
    @JsonProperty("biz")
    private String mBizCode = "";
    
    /**
     * Sent as biz_order_no, the same key RemindBean reads back.
     */
    @JsonProperty("biz_order_no")
    private String mBizOrderNo = "";
    
    /**
     * Both IDs are numeric and stay 0 until set.
     */
    @JsonProperty("sender")
    private long mSender = 0;
    
    @JsonProperty("receiver")
    private long mReceiver = 0;
    
    /**
     * Listed under modality; contentAs binds each element as a String when this bean is read.
     */
    @JsonProperty("modality")
    @JsonDeserialize(contentAs = String.class)
    private List<String> mRemindType = new ArrayList<String>(); // 提醒类型
    
    @JsonProperty("title")
    private String mTitle = "";
    
    @JsonProperty("content")
    private List<BaseAlarmContent> mContents = new ArrayList<BaseAlarmContent>();
    
    @JsonProperty("strategy")
    private List<BaseRemindStrategy> mStrategies = new ArrayList<BaseRemindStrategy>();
    
    public CreateRemindBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 业务代码
     */
    @JsonIgnore
    public String getBizCode() {
        return mBizCode;
    }

    /**
     * 设置业务代码
     */
    @JsonIgnore
    public void setBizCode(String pBizCode) {
        this.mBizCode = pBizCode;
    }

    /**
     * 关联订单号
     */
    @JsonIgnore
    public String getBizOrderNo() {
        return mBizOrderNo;
    }

    /**
     * 设置关联订单号
     */
    @JsonIgnore
    public void setBizOrderNo(String pBizOrderNo) {
        this.mBizOrderNo = pBizOrderNo;
    }

    /**
     * 发送人ID
     */
    @JsonIgnore
    public long getSender() {
        return mSender;
    }

    /**
     * 设置发送人ID
     */
    @JsonIgnore
    public void setSender(long pSender) {
        this.mSender = pSender;
    }

    /**
     * 接收人ID
     */
    @JsonIgnore
    public long getReceiver() {
        return mReceiver;
    }

    /**
     * 设置接收人ID
     */
    @JsonIgnore
    public void setReceiver(long pReceiver) {
        this.mReceiver = pReceiver;
    }

    /**
     * 提醒类型列表
     */
    @JsonIgnore
    public List<String> getRemindType() {
        return mRemindType;
    }

    /**
     * 设置提醒类型列表
     */
    @JsonIgnore
    public void setRemindType(List<String> pRemindType) {
        this.mRemindType = pRemindType;
    }

    /**
     * 闹钟标题
     */
    @JsonIgnore
    public String getTitle() {
        return mTitle;
    }

    /**
     * 设置闹钟标题
     */
    @JsonIgnore
    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    /**
     * 闹钟内容列表
     */
    @JsonIgnore
    public List<BaseAlarmContent> getContents() {
        return mContents;
    }

    /**
     * 设置闹钟内容列表
     */
    @JsonIgnore
    public void setContents(List<BaseAlarmContent> pContents) {
        // Keeps the caller's list reference rather than a copy, so edits the caller makes before
        // the request is sent still appear in this body.
        this.mContents = pContents;
    }

    /**
     * 闹钟策略列表
     */
    @JsonIgnore
    public List<BaseRemindStrategy> getStrategies() {
        return mStrategies;
    }

    /**
     * 设置闹钟策略列表
     */
    @JsonIgnore
    public void setStrategies(List<BaseRemindStrategy> pStrategies) {
        // Works like setContents; a null argument replaces the empty default with null.
        this.mStrategies = pStrategies;
    }
}
