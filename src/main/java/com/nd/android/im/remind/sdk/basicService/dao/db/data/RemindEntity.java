/*
 * Maps one row of the ORMLite table "remind" and exposes its columns through IRemindEntity, with
 * setters for RemindDbServiceImpl and its callers to fill. Unlike the alarm table there is no
 * generated id: remind_id is the primary key, so RemindDbServiceImpl.saveOrUpdate can hand the
 * object to createOrUpdate, and a second save with the same remind id overwrites the first row.
 * Unset strings are stored as "" and unset numbers as 0.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.im.remind.sdk.domainModel.local.RemindStickType;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "remind")
public class RemindEntity implements IRemindEntity{
    public static final String Field_Biz_Code = "biz_code";
    @DatabaseField(columnName = Field_Biz_Code)
    private String mBizCode = "";


    public static final String Field_Remind_ID = "remind_id";
    /**
     * Primary key; createOrUpdate in RemindDbServiceImpl decides between insert and update by this
     * value alone, so two objects with the same remind id map to one row.
     */
    @DatabaseField(columnName = Field_Remind_ID, id = true)
    private String mRemindID = "";


    public static final String Field_Sender = "sender";
    @DatabaseField(columnName = Field_Sender)
    private long mSender = 0;

    public static final String Field_Receiver = "receiver";
    @DatabaseField(columnName = Field_Receiver)
    private long mReceiver = 0;

    public static final String Field_Title = "title";
    @DatabaseField(columnName = Field_Title)
    private String mTitle = "";

    /**
     * Stored as free text; nothing in this class restricts the values.
     */
    public static final String Field_Status = "status";
    @DatabaseField(columnName = Field_Status)
    private String mStatus = "";

    public static final String Field_Remind_Time = "remind_time";
    @DatabaseField(columnName = Field_Remind_Time)
    private long mRemindTime = 0;

    public static final String Field_Create_Time = "create_time";
    @DatabaseField(columnName = Field_Create_Time)
    private long mCreateTime = 0;

    public static final String Field_Update_Time = "update_time";
    @DatabaseField(columnName = Field_Update_Time)
    private long mUpdateTime = 0;

    public static final String Field_Raw_Data = "raw_data";
    @DatabaseField(columnName = Field_Raw_Data)
    private String mRawData = "";

    public static final String Field_Stick_Type = "stick_type";
    /**
     * New objects start with the value of RemindStickType.Local; rows read back take whatever
     * string was stored, and setStickType accepts any string without checking it against
     * RemindStickType.
     */
    @DatabaseField(columnName = Field_Stick_Type)
    private String mStickType = RemindStickType.Local.getValue();

    public RemindEntity()
    {
        // Never runs, since Boolean.FALSE unboxes to false; the body only refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        this.mBizCode = pBizCode;
    }

    @Override
    public String getRemindID() {
        return mRemindID;
    }

    public void setRemindID(String pRemindID) {
        this.mRemindID = pRemindID;
    }


    @Override
    public long getSender() {
        return mSender;
    }

    public void setSender(long pSender) {
        this.mSender = pSender;
    }

    @Override
    public long getReceiver() {
        return mReceiver;
    }

    public void setReceiver(long pReceiver) {
        this.mReceiver = pReceiver;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    @Override
    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        this.mStatus = pStatus;
    }

    @Override
    public long getRemindTime() {
        return mRemindTime;
    }

    public void setRemindTime(long pRemindTime) {
        this.mRemindTime = pRemindTime;
    }

    @Override
    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long pCreateTime) {
        this.mCreateTime = pCreateTime;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long pUpdateTime) {
        this.mUpdateTime = pUpdateTime;
    }

    @Override
    public String getRawData() {
        return mRawData;
    }

    public void setRawData(String pRawData) {
        this.mRawData = pRawData;
    }


    /**
     * Not part of IRemindEntity, so code holding only the interface cannot read the stick type.
     */
    public String getStickType() {
        return mStickType;
    }

    public void setStickType(String pStickType) {
        this.mStickType = pStickType;
    }
}
