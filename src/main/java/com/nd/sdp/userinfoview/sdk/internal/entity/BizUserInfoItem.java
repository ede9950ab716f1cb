/*
 * Presents one cached DBUserData row as a UserInfoItem with a type chosen by the caller. getText
 * and getSourceType read the current row on each call, so replacing the row with setDBUserData
 * changes what both of them return.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import android.support.annotation.NonNull;

import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBUserData;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

/**
 * 业务用户信息
 */

public class BizUserInfoItem implements UserInfoItem {

    @NonNull
    private DBUserData mDBUserData;
    private String mType;

    /**
     * The row is stored without a check; a null row makes getText and getSourceType throw
     * NullPointerException.
     */
    public BizUserInfoItem(DBUserData DBUserData, String type) {
        this.mDBUserData = DBUserData;
        this.mType = type;
    }

    public void setDBUserData(@NonNull DBUserData DBUserData) {
        this.mDBUserData = DBUserData;
    }

    @NonNull
    public DBUserData getDBUserData() {
        return mDBUserData;
    }

    public void setType(String type) {
        this.mType = type;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getText() {
        return mDBUserData.getValue();
    }

    @Override
    public String getSourceType() {
        return mDBUserData.getSourceType();
    }
}
