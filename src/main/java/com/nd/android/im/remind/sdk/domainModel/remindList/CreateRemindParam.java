/*
 * Mutable holder of the fields needed to create a remind, filled through setters and read back by
 * MyCreatedRemindList.createRemind. That method rejects it unless biz code, order number and title
 * are non-empty, sender and receiver are positive, and the modality, content and strategy lists
 * each hold at least one item. Setters keep the given list references as they are.
 */
package com.nd.android.im.remind.sdk.domainModel.remindList;

import com.nd.android.im.remind.sdk.basicService.data.content.BaseAlarmContent;
import com.nd.android.im.remind.sdk.basicService.data.strategy.BaseRemindStrategy;

import java.util.List;

public class CreateRemindParam {
    private String mBizCode;
    private String mBizOrderNo;
    /**
     * Sender and receiver default to 0, which createRemind treats as unset and rejects, as it does
     * any negative value, so a fresh instance fails validation until both are set.
     */
    private long mSender;
    private long mRecver;
    /**
     * Modalities are passed to the create bean as its remind type list.
     */
    private List<String> mModalities;
    private String mTitle;
    private List<BaseAlarmContent> mContents;
    private List<BaseRemindStrategy> mStrategies;

    public void setBizCode(String pBizCode) {
        mBizCode = pBizCode;
    }

    public void setBizOrderNo(String pBizOrderNo) {
        mBizOrderNo = pBizOrderNo;
    }

    public void setSender(long pSender) {
        mSender = pSender;
    }

    public void setRecver(long pRecver) {
        mRecver = pRecver;
    }

    public void setModalities(List<String> pModalities) {
        mModalities = pModalities;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public void setContents(List<BaseAlarmContent> pContents) {
        mContents = pContents;
    }

    public void setStrategies(List<BaseRemindStrategy> pStrategies) {
        mStrategies = pStrategies;
    }

    public CreateRemindParam() {

    }

    public String getBizCode() {
        return mBizCode;
    }

    public String getBizOrderNo() {
        return mBizOrderNo;
    }

    public long getSender() {
        return mSender;
    }

    public long getRecver() {
        return mRecver;
    }

    public List<String> getModalities() {
        return mModalities;
    }

    public String getTitle() {
        return mTitle;
    }

    public List<BaseAlarmContent> getContents() {
        return mContents;
    }

    public List<BaseRemindStrategy> getStrategies() {
        return mStrategies;
    }
}
