/*
 * Holds one user-info entry as a flat record of identifiers, display settings and an
 * extension-parameter string, and moves it across Android Parcels. Its display fields match the
 * fields of SMFilter one for one. The getters for type, text and source type also serve the
 * UserInfoItem interface. writeToParcel and the Parcel constructor form a matched pair, and the
 * CREATOR field uses that constructor to rebuild an instance.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

public final class DBUserInfo implements Parcelable,UserInfoItem {

    private final String mMangoId;
    private final int mErrorCode;
    private final int mOrder;
    private final String mComponentKey;
    private final long mUid;
    /**
     * mType, mText and mSourceType are the only non-final fields. Their setters can change them
     * after construction, while every other value stays as the constructor left it.
     */
    private String mType;
    private String mText;
    private String mSourceType;
    private final String mDentryId;
    private final String mFontSize;
    private final int mIconSize;
    private final String mFgColor;
    private final String mBgColor;
    private final String mMask;
    private final boolean mMono;
    private final boolean mAuto;
    private final String mOverflow;
    private final int mRowLimit;
    private final boolean mHasLink;
    private final String mLink;
    private final long mUpdatedTime;

    private final String mExtParamsString;

    /**
     * Stores each argument exactly as given, with no checks. Null strings and any numeric values
     * are accepted.
     */
    public DBUserInfo(String mangoId, int errorCode, int order, String componentKey, long uid, String type, String text
                      , String sourceType, String dentryId, String fontSize, int iconSize
                      , String fgColor, String bgColor, String mask, boolean mono, boolean auto, String overflow, int rowLimit, boolean hasLink, String link, long updatedTime, String extParams) {
        mMangoId = mangoId;
        mErrorCode = errorCode;
        mOrder = order;
        mComponentKey = componentKey;
        mUid = uid;
        mType = type;
        mText = text;
        mSourceType = sourceType;
        mDentryId = dentryId;
        mFontSize = fontSize;
        mIconSize = iconSize;
        mFgColor = fgColor;
        mBgColor = bgColor;
        mMask = mask;
        mMono = mono;
        mAuto = auto;
        mOverflow = overflow;
        mRowLimit = rowLimit;
        mHasLink = hasLink;
        mLink = link;
        mUpdatedTime = updatedTime;
        mExtParamsString = extParams;
    }

    public String getMangoId() {
        return mMangoId;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getComponentKey() {
        return mComponentKey;
    }

    public long getUid(){
        return mUid;
    }


    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String getText() {
        return mText;
    }

    /**
     * Changes what getType returns, including through the UserInfoItem interface, without touching
     * any other field.
     */
    public void setType(String type) {
        mType = type;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public String getSourceType() {
        return mSourceType;
    }

    /**
     * Like setType and setText, this changes what a later writeToParcel call writes, because the
     * current field value is written.
     */
    public void setSourceType(String sourceType) {
        mSourceType = sourceType;
    }

    public String getDentryId() {
        return mDentryId;
    }

    public String getFontSize() {
        return mFontSize;
    }

    public int getIconSize() {
        return mIconSize;
    }

    public String getFgColor() {
        return mFgColor;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getMask() {
        return mMask;
    }

    public boolean isMono() {
        return mMono;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public long getUpdatedTime() {
        return mUpdatedTime;
    }

    public String getOverflow() {
        return mOverflow;
    }

    public int getRowLimit() {
        return mRowLimit;
    }

    public boolean isHasLink() {
        return mHasLink;
    }

    public String getLink() {
        return mLink;
    }

    public String getExtParamsString() {
        return mExtParamsString;
    }

    /**
     * Returning 0 tells Android that the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A Parcel stores values with no field names, so the sequence here is the format. Every write
     * must be mirrored by a read of the same type at the same position in the Parcel constructor.
     * To add a field, insert it at the same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mMangoId);
        dest.writeInt(this.mErrorCode);
        dest.writeInt(this.mOrder);
        dest.writeString(this.mComponentKey);
        dest.writeLong(this.mUid);
        dest.writeString(this.mType);
        dest.writeString(this.mText);
        dest.writeString(this.mSourceType);
        dest.writeString(this.mDentryId);
        dest.writeString(this.mFontSize);
        dest.writeInt(this.mIconSize);
        dest.writeString(this.mFgColor);
        dest.writeString(this.mBgColor);
        dest.writeString(this.mMask);
        // Parcel has no boolean write here, so each flag goes out as one byte. For example, mMono
        // true is written as 1 and read back as true, because the reader tests for a non-zero
        // value.
        dest.writeByte(mMono ? (byte) 1 : (byte) 0);
        dest.writeByte(mAuto ? (byte) 1 : (byte) 0);
        dest.writeString(this.mOverflow);
        dest.writeInt(this.mRowLimit);
        dest.writeByte(mHasLink ? (byte) 1 : (byte) 0);
        dest.writeString(this.mLink);
        dest.writeLong(this.mUpdatedTime);
        dest.writeString(this.mExtParamsString);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. If one position is out of
     * step, every later value is read from the wrong bytes. For example, the int for mIconSize
     * would be taken from where a string was written.
     */
    protected DBUserInfo(Parcel in) {
        this.mMangoId = in.readString();
        this.mErrorCode = in.readInt();
        this.mOrder = in.readInt();
        this.mComponentKey = in.readString();
        this.mUid = in.readLong();
        this.mType = in.readString();
        this.mText = in.readString();
        this.mSourceType = in.readString();
        this.mDentryId = in.readString();
        this.mFontSize = in.readString();
        this.mIconSize = in.readInt();
        this.mFgColor = in.readString();
        this.mBgColor = in.readString();
        this.mMask = in.readString();
        // Any non-zero byte becomes true, so 1 written for true round-trips, and 0 round-trips as
        // false.
        this.mMono = in.readByte() != 0;
        this.mAuto = in.readByte() != 0;
        this.mOverflow = in.readString();
        this.mRowLimit = in.readInt();
        this.mHasLink = in.readByte() != 0;
        this.mLink = in.readString();
        this.mUpdatedTime = in.readLong();
        this.mExtParamsString = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances.
     * createFromParcel hands the Parcel to the protected constructor, and newArray supplies typed
     * arrays of the requested size.
     */
    public static final Parcelable.Creator<DBUserInfo> CREATOR = new Parcelable.Creator<DBUserInfo>() {
        @Override
        public DBUserInfo createFromParcel(Parcel source) {
            return new DBUserInfo(source);
        }

        @Override
        public DBUserInfo[] newArray(int size) {
            return new DBUserInfo[size];
        }
    };
}
