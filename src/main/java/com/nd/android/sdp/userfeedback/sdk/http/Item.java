/*
 * Describes one field of a feedback template: its input kind, whether it must be filled, its
 * title, its unique symbol and, for choice fields, the option texts. Jackson fills it from the
 * template JSON and skips unknown keys. It is Parcelable so it can be passed between Android
 * components, and two items count as equal when their symbols match.
 */
package com.nd.android.sdp.userfeedback.sdk.http;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.IntDef;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 模板中元素对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Item implements Parcelable {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SINGLE_SELECTION = 1;
    public static final int TYPE_MULTI_SELECTION = 2;
    public static final int TYPE_IMAGE = 3;

    @IntDef({TYPE_TEXT, TYPE_SINGLE_SELECTION, TYPE_MULTI_SELECTION, TYPE_IMAGE})
    public @interface Type {
    }

    public static final String JSON_PROPERTY_TYPE = "type";
    public static final String JSON_PROPERTY_REQUIRED = "required";
    public static final String JSON_PROPERTY_TITLE = "title";
    public static final String JSON_PROPERTY_SYMBOL = "symbol";
    public static final String JSON_PROPERTY_CHECKS = "checks";

    /**
     * A missing "type" key leaves the default 0, which is TYPE_TEXT.
     */
    @JsonProperty(JSON_PROPERTY_TYPE)
    private
    @Type
    int mType;
    //默认false
    @JsonProperty(JSON_PROPERTY_REQUIRED)
    private boolean mRequired;
    @JsonProperty(JSON_PROPERTY_TITLE)
    private String mTitle;
    //唯一标识
    @JsonProperty(JSON_PROPERTY_SYMBOL)
    private String mSymbol;
    //选项内容
    @JsonProperty(JSON_PROPERTY_CHECKS)
    private List<String> mChecks;

    //是否是feedBackType
    private boolean isFeedbackType;

    public
    @Type
    int getType() {
        return mType;
    }

    public void setType(@Type int pType) {
        mType = pType;
    }

    public boolean isRequired() {
        return mRequired;
    }

    public void setRequired(boolean pRequired) {
        mRequired = pRequired;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String pTitle) {
        mTitle = pTitle;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public void setSymbol(String pSymbol) {
        mSymbol = pSymbol;
    }

    public List<String> getChecks() {
        return mChecks;
    }

    public void setChecks(List<String> pChecks) {
        mChecks = pChecks;
    }

    public boolean isFeedbackType() {
        return isFeedbackType;
    }

    /**
     * The flag is not written by writeToParcel, so a copy restored from a parcel always has it
     * false.
     */
    public void setIsFeedbackType(boolean pIsFeedbackType) {
        isFeedbackType = pIsFeedbackType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Item item = (Item) o;

        // Equality depends on mSymbol alone, and two items that both have null symbols are equal.
        return mSymbol != null ? mSymbol.equals(item.mSymbol) : item.mSymbol == null;
    }

    @Override
    public int hashCode() {
        // Combines type, required, title, symbol and option list with the usual 31 multiplier;
        // isFeedbackType is left out.
        int result = mType;
        result = 31 * result + (mRequired ? 1 : 0);
        result = 31 * result + (mTitle != null ? mTitle.hashCode() : 0);
        result = 31 * result + (mSymbol != null ? mSymbol.hashCode() : 0);
        result = 31 * result + (mChecks != null ? mChecks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Item{" +
                "isFeedbackType=" + isFeedbackType +
                ", mType=" + mType +
                ", mRequired=" + mRequired +
                ", mTitle='" + mTitle + '\'' +
                ", mSymbol='" + mSymbol + '\'' +
                ", mChecks=" + mChecks +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order exactly: int, byte,
        // string, string, string list.
        dest.writeInt(this.mType);
        // The boolean is stored as byte 1 for true and 0 for false, and read back as true for any
        // non-zero byte.
        dest.writeByte(this.mRequired ? (byte) 1 : (byte) 0);
        dest.writeString(this.mTitle);
        dest.writeString(this.mSymbol);
        dest.writeStringList(this.mChecks);
    }

    public Item() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected Item(Parcel in) {
        this.mType = in.readInt();
        this.mRequired = in.readByte() != 0;
        this.mTitle = in.readString();
        this.mSymbol = in.readString();
        // A list written as null comes back null here, so an item without options keeps mChecks
        // null.
        this.mChecks = in.createStringArrayList();
    }

    /**
     * Required by Parcelable; Android uses it to rebuild single items and arrays of items from a
     * parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
