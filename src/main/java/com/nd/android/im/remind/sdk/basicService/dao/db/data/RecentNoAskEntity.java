/*
 * Maps one row of the ORMLite table "recent_no_ask", recording the time an entry was added for a
 * business code, user id and user type. AlarmDbServiceImpl treats that triple as the lookup key:
 * getRecent matches all three columns, and saveOrUpateRecent reuses the found row's generated id
 * so that an update replaces the row instead of adding a second one.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "recent_no_ask")
public class RecentNoAskEntity {
    public static final String Field_ID = "id";
    /**
     * Assigned by the database on create; it stays 0 on an object built in code until the service
     * copies a stored id onto it.
     */
    @DatabaseField(columnName = Field_ID, generatedId = true)
    private long id;
    public static final String Field_Biz_Code = "biz_code";
    @DatabaseField(columnName = Field_Biz_Code)
    private String mBizCode = "";

    public static final String Field_Uid = "uid";
    @DatabaseField(columnName = Field_Uid)
    private long mUserID = 0;

    public static final String Field_User_Type = "user_type";
    @DatabaseField(columnName = Field_User_Type)
    private String mUserType = "";

    public static final String Field_Add_Time = "add_time";
    @DatabaseField(columnName = Field_Add_Time)
    private long mAddTime = 0;


    public RecentNoAskEntity()
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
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

    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long pUserID) {
        this.mUserID = pUserID;
    }

    public String getUserType() {
        return mUserType;
    }

    public void setUserType(String pUserType) {
        this.mUserType = pUserType;
    }

    public long getAddTime() {
        return mAddTime;
    }

    public void setAddTime(long pAddTime) {
        this.mAddTime = pAddTime;
    }

}
