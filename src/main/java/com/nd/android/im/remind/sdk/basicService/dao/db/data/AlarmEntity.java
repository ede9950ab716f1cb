/*
 * Maps one row of the ORMLite table "alarm": each field carries a DatabaseField annotation naming
 * its column through the public Field_ constant beside it, and AlarmDbServiceImpl builds its
 * queries from those same constants. Rows are matched by event id rather than by the generated id,
 * so the event id is what links a newly built object to an existing row. String columns start as
 * empty strings and numeric ones as zero, so an unset field is stored as "" or 0 rather than null.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "alarm")
public class AlarmEntity {
    public static final String Field_ID = "id";
    /**
     * The database assigns this key on create; an object built in code holds 0 until then, which
     * is why AlarmDbServiceImpl.saveOrUpdateAlarm copies the stored id over before calling update.
     */
    @DatabaseField(columnName = Field_ID, generatedId = true)
    private long id;

    public static final String Field_Biz_Code = "biz_code";
    @DatabaseField(columnName = Field_Biz_Code)
    private String mBizCode = "";


    public static final String Field_Remind_ID = "remind_id";
    @DatabaseField(columnName = Field_Remind_ID)
    private String mRemindID = "";

    /**
     * Not declared unique, yet AlarmDbServiceImpl looks alarms up, updates them and deletes them
     * by this column.
     */
    public static final String Field_Event_ID = "event_id";
    @DatabaseField(columnName = Field_Event_ID)
    private String mEventID = "";


    public static final String Field_Sender = "sender";
    @DatabaseField(columnName = Field_Sender)
    private long mSender = 0;

    public static final String Field_Receiver = "receiver";
    @DatabaseField(columnName = Field_Receiver)
    private long mReceiver = 0;

    public static final String Field_Title = "title";
    @DatabaseField(columnName = Field_Title)
    private String mTitle = "";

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

    public static final String Field_Remind_Delay = "remind_delay_time";
    /**
     * Kept as its own column; nothing in this class adds it to remind_time.
     */
    @DatabaseField(columnName = Field_Remind_Delay)
    private long mRemindDelay = 0L;

    public static final String Field_Raw_Data = "raw_data";
    @DatabaseField(columnName = Field_Raw_Data)
    private String mRawData = "";

    public AlarmEntity()
    {
        // Boolean.FALSE unboxes to false, so this block never runs; its body only refers to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getRemindID() {
        return mRemindID;
    }

    public void setRemindID(String pRemindID) {
        this.mRemindID = pRemindID;
    }

    public String getEventID() {
        return mEventID;
    }

    /**
     * Despite its name this writes mEventID, the value getEventID returns and the key the alarm
     * DAO service matches on.
     */
    public void setAlarmID(String pEventID) {
        this.mEventID = pEventID;
    }

    public long getSender() {
        return mSender;
    }

    public void setSender(long pSender) {
        this.mSender = pSender;
    }

    public long getReceiver() {
        return mReceiver;
    }

    public void setReceiver(long pReceiver) {
        this.mReceiver = pReceiver;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        this.mTitle = pTitle;
    }

    public long getRemindTime() {
        return mRemindTime;
    }

    public void setRemindTime(long pRemindTime) {
        this.mRemindTime = pRemindTime;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long pCreateTime) {
        this.mCreateTime = pCreateTime;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long pUpdateTime) {
        this.mUpdateTime = pUpdateTime;
    }

    public String getRawData() {
        return mRawData;
    }

    public void setRawData(String pRawData) {
        this.mRawData = pRawData;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public void setBizCode(String pBizCode) {
        this.mBizCode = pBizCode;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String pStatus) {
        this.mStatus = pStatus;
    }

    public long getRemindDelay() {
        return mRemindDelay;
    }

    public void setRemindDelay(long pRemindDelay) {
        this.mRemindDelay = pRemindDelay;
    }
}
