/*
 * Holds one template item as read by DbUtil.getDBTemplate: its ids, type, order, colours, font and
 * icon settings, link, four string maps and an update time. Every field is final and is set once
 * by a constructor. The class is Parcelable. writeToParcel writes the fields in one fixed
 * sequence, and the private Parcel constructor reads them back in the same sequence with matching
 * types. A field added to one side must be added at the same position on the other, or every later
 * value is read wrongly.
 */
package com.nd.sdp.userinfoview.sdk.internal.database.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

@SuppressLint("ParcelCreator")
public class DBTemplate implements Parcelable {

    /**
     * The four maps are assigned directly rather than copied. Their getters hand out these same
     * instances, so a change made through a getter is seen by this object too.
     */
    public DBTemplate(String template_id, String item_id,
                      String type, int order,
                      String bg_color, String font_color, String font_size,
                      String icon_id, int icon_width, int icon_height, int row_limit,
                      String overflow,
                      boolean auto, boolean mono, String mask,
                      boolean has_link, String link,
                      Map<String, String> text_config,
                      Map<String, String> bg_color_config,
                      Map<String, String> font_color_config,
                      Map<String, String> icon_id_config,
                      long update_time) {
        mTemplateId = template_id;
        mItemId = item_id;
        mType = type;
        mOrder = order;
        mBgColor = bg_color;
        mFontColor = font_color;
        mFontSize = font_size;
        mIconId = icon_id;
        mIconWidth = icon_width;
        mIconHeight = icon_height;
        mRowLimit = row_limit;
        mOverflow = overflow;
        mAuto = auto;
        mMono = mono;
        mMask = mask;
        mHasLink = has_link;
        mLink = link;
        mTextConfig = text_config;
        mBgColorConfig = bg_color_config;
        mFontColorConfig = font_color_config;
        mIconIdConfig = icon_id_config;
        mUpdateTime = update_time;
    }

    /**
     * Must read in exactly the order and types that writeToParcel writes; a mismatch shifts every
     * following value.
     */
    private DBTemplate(Parcel in) {
        mTemplateId = in.readString();
        mItemId = in.readString();
        mType = in.readString();
        mOrder = in.readInt();
        mBgColor = in.readString();
        mFontColor = in.readString();
        mFontSize = in.readString();
        mIconId = in.readString();
        mIconWidth = in.readInt();
        mIconHeight = in.readInt();
        mRowLimit = in.readInt();
        mOverflow = in.readString();
        // Any nonzero byte is true, which matches the 1 or 0 written for the flag.
        mAuto = in.readByte() != 0;
        mMono = in.readByte() != 0;
        mMask = in.readString();
        mHasLink = in.readByte() != 0;
        mLink = in.readString();
        // readHashMap returns a raw HashMap, which is assigned to Map<String, String> unchecked;
        // entries come back as whatever writeMap stored.
        mTextConfig = in.readHashMap(Map.class.getClassLoader());
        mBgColorConfig = in.readHashMap(Map.class.getClassLoader());
        mFontColorConfig = in.readHashMap(Map.class.getClassLoader());
        mIconIdConfig = in.readHashMap(Map.class.getClassLoader());
        mUpdateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTemplateId);
        dest.writeString(mItemId);
        dest.writeString(mType);
        dest.writeInt(mOrder);
        dest.writeString(mBgColor);
        dest.writeString(mFontColor);
        dest.writeString(mFontSize);
        dest.writeString(mIconId);
        dest.writeInt(mIconWidth);
        dest.writeInt(mIconHeight);
        dest.writeInt(mRowLimit);
        dest.writeString(mOverflow);
        // Each flag is written as one byte, 1 or 0, because the fields are written one value at a
        // time.
        dest.writeByte((byte) (mAuto ? 1 : 0));
        dest.writeByte((byte) (mMono ? 1 : 0));
        dest.writeString(mMask);
        dest.writeByte((byte) (mHasLink ? 1 : 0));
        dest.writeString(mLink);
        // Maps are written after the link and before the update time, the same position the Parcel
        // constructor reads them from.
        dest.writeMap(mTextConfig);
        dest.writeMap(mBgColorConfig);
        dest.writeMap(mFontColorConfig);
        dest.writeMap(mIconIdConfig);
        dest.writeLong(mUpdateTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild instances from a Parcel; newArray only allocates an empty typed
     * array.
     */
    public static final Creator<DBTemplate> CREATOR = new Creator<DBTemplate>() {
        @Override
        public DBTemplate createFromParcel(Parcel in) {
            return new DBTemplate(in);
        }

        @Override
        public DBTemplate[] newArray(int size) {
            return new DBTemplate[size];
        }
    };

    public String getTemplateId() {
        return mTemplateId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getType() {
        return mType;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getBgColor() {
        return mBgColor;
    }

    public String getFontColor() {
        return mFontColor;
    }

    public String getFontSize() {
        return mFontSize;
    }

    public String getIconId() {
        return mIconId;
    }

    public int getIconWidth() {
        return mIconWidth;
    }

    public int getIconHeight() {
        return mIconHeight;
    }

    public int getRowLimit() {
        return mRowLimit;
    }

    public String getOverflow() {
        return mOverflow;
    }

    public boolean isAuto() {
        return mAuto;
    }

    public boolean isMono() {
        return mMono;
    }

    public String getMask() {
        return mMask;
    }

    public boolean isHasLink() {
        return mHasLink;
    }

    public String getLink() {
        return mLink;
    }

    public Map<String, String> getTextConfig() {
        return mTextConfig;
    }

    public Map<String, String> getBgColorConfig() {
        return mBgColorConfig;
    }

    public Map<String, String> getFontColorConfig() {
        return mFontColorConfig;
    }

    public Map<String, String> getIconIdConfig() {
        return mIconIdConfig;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    private final String mTemplateId;
    private final String mItemId;
    private final String mType;
    private final int mOrder;
    private final String mBgColor;

    private final String mFontColor;

    private final String mFontSize;

    private final String mIconId;

    private final int mIconWidth;

    private final int mIconHeight;

    private final int mRowLimit;

    private final String mOverflow;

    private final boolean mAuto;

    private final boolean mMono;

    private final String mMask;

    private final boolean mHasLink;

    private final String mLink;

    private final Map<String, String> mTextConfig;

    private final Map<String, String> mBgColorConfig;

    private final Map<String, String> mFontColorConfig;

    private final Map<String, String> mIconIdConfig;

    private final long mUpdateTime;
}
