/*
 * Holds one cached user value for an item and uid, read by DbUtil.getDBUserData, together with
 * extra parameter text, source type, error code and update time. The value is the only mutable
 * field, changed through setValue; everything else is final. writeToParcel and the Parcel
 * constructor use the same fixed field order, so both must change together.
 */
package com.nd.sdp.userinfoview.sdk.internal.database.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * 存入database中的用户信息(非UserInTemplate)
 */
public class DBUserData implements Parcelable {

    /**
     * The parameter names carry the m prefix, so this. is needed to tell them apart from the
     * fields.
     */
    public DBUserData(String mItemId, long mUid, String mValue, String mExtParams,
                      String mSourceType, int mErrorCode, long mUpdateTime) {
        this.mItemId = mItemId;
        this.mUid = mUid;
        this.mValue = mValue;
        this.mExtParams = mExtParams;
        this.mSourceType = mSourceType;
        this.mErrorCode = mErrorCode;
        this.mUpdateTime = mUpdateTime;
    }

    /**
     * Reads fields in the order writeToParcel writes them: item id, uid, value, extra params,
     * source type, error code, update time.
     */
    private DBUserData(Parcel in) {
        mItemId = in.readString();
        mUid = in.readLong();
        mValue = in.readString();
        mExtParams = in.readString();
        mSourceType = in.readString();
        mErrorCode = in.readInt();
        mUpdateTime = in.readLong();
    }

    public static final Creator<DBUserData> CREATOR = new Creator<DBUserData>() {
        @Override
        public DBUserData createFromParcel(Parcel in) {
            return new DBUserData(in);
        }

        @Override
        public DBUserData[] newArray(int size) {
            return new DBUserData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mItemId);
        dest.writeLong(mUid);
        dest.writeString(mValue);
        dest.writeString(mExtParams);
        dest.writeString(mSourceType);
        dest.writeInt(mErrorCode);
        dest.writeLong(mUpdateTime);
    }

    public String getItemId() {
        return mItemId;
    }

    public long getUid() {
        return mUid;
    }

    public String getValue() {
        return mValue;
    }

    public String getExtParams() {
        return mExtParams;
    }

    public String getSourceType() {
        return mSourceType;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Replaces the value in place; null is allowed by the field's annotation. Other code holding
     * this object sees the new value.
     */
    public void setValue(String value) {
        mValue = value;
    }

    private final int mErrorCode;
    private final String mItemId;
    @Nullable
    private String mValue;
    private final String mSourceType;
    private final String mExtParams;
    private final long mUid;
    private final long mUpdateTime;
}
