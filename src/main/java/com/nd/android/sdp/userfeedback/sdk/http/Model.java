/*
 * Represents one feedback template as the server returns it: id, owning org and app, a disabled
 * flag, the feedback type labels, whether to show a contact field, and its ordered list of Item
 * fields. Jackson fills it from JSON and skips unknown keys. Parcelable support lets a whole
 * template, items included, move between Android components, with each Item going through
 * Item.CREATOR. Equality is by id only.
 */
package com.nd.android.sdp.userfeedback.sdk.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 模板对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Model implements Parcelable {
    /**
     * JSON key names; "items" is the same key GetModelDao.Result uses for its list of templates.
     */
    public static final String JSON_PROPERTY_ID = "id";
    public static final String JSON_PROPERTY_ORG_ID = "org_id";
    public static final String JSON_PROPERTY_APP_NAME = "app_name";
    public static final String JSON_PROPERTY_DISABLE = "disable";
    public static final String JSON_PROPERTY_FEEDBACK_TYPE = "feedback_type";
    public static final String JSON_PROPERTY_SHOW_CONTACT = "show_contact";
    public static final String JSON_PROPERTY_ITEMS = "items";
    @JsonProperty(JSON_PROPERTY_ID)
    private String mId;
    @JsonProperty(JSON_PROPERTY_ORG_ID)
    private String mOrgId;
    @JsonProperty(JSON_PROPERTY_APP_NAME)
    private String mAppName;
    @JsonProperty(JSON_PROPERTY_DISABLE)
    private boolean mDisable;
    @JsonProperty(JSON_PROPERTY_FEEDBACK_TYPE)
    private List<String> mFeedbackType;

    /**
     * contentAs makes Jackson build each list element as an Item.
     */
    @JsonProperty(JSON_PROPERTY_ITEMS)
    @JsonDeserialize(contentAs = Item.class)
    private List<Item> mItems;

    @JsonProperty(JSON_PROPERTY_SHOW_CONTACT)
    private boolean mShowContact;

    public String getId() {
        return mId;
    }

    public void setId(String pId) {
        mId = pId;
    }

    public String getOrgId() {
        return mOrgId;
    }

    public void setOrgId(String pOrgId) {
        mOrgId = pOrgId;
    }

    public String getAppName() {
        return mAppName;
    }

    public void setAppName(String pAppName) {
        mAppName = pAppName;
    }

    public boolean isDisable() {
        return mDisable;
    }

    public void setDisable(boolean pDisable) {
        mDisable = pDisable;
    }

    public List<String> getFeedbackType() {
        return mFeedbackType;
    }

    public void setFeedbackType(List<String> pFeedbackType) {
        mFeedbackType = pFeedbackType;
    }

    public List<Item> getItems() {
        return mItems;
    }

    public void setItems(List<Item> pItems) {
        mItems = pItems;
    }

    public boolean isShowContact() {
        return mShowContact;
    }

    public void setShowContact(boolean pShowContact) {
        mShowContact = pShowContact;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Model model = (Model) o;

        // Two templates with the same id are equal even when their other fields differ, and two
        // null ids are also equal.
        return mId != null ? mId.equals(model.mId) : model.mId == null;
    }

    @Override
    public int hashCode() {
        // Mixes every field with the usual 31 multiplier; a fresh Model with all fields null or
        // false hashes to 0.
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mOrgId != null ? mOrgId.hashCode() : 0);
        result = 31 * result + (mAppName != null ? mAppName.hashCode() : 0);
        result = 31 * result + (mDisable ? 1 : 0);
        result = 31 * result + (mFeedbackType != null ? mFeedbackType.hashCode() : 0);
        result = 31 * result + (mItems != null ? mItems.hashCode() : 0);
        result = 31 * result + (mShowContact ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Model{" +
                "mId='" + mId + '\'' +
                ", mOrgId='" + mOrgId + '\'' +
                ", mAppName='" + mAppName + '\'' +
                ", mDisable=" + mDisable +
                ", mFeedbackType=" + mFeedbackType +
                ", mItems=" + mItems +
                ", mShowContact=" + mShowContact +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: id, org id, app name, disable byte,
        // type list, item list, show-contact byte. Changing one side alone shifts every later
        // field.
        dest.writeString(this.mId);
        dest.writeString(this.mOrgId);
        dest.writeString(this.mAppName);
        dest.writeByte(this.mDisable ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.mFeedbackType);
        // Each Item is written with its own writeToParcel, so an item's isFeedbackType flag is not
        // carried over.
        dest.writeTypedList(this.mItems);
        dest.writeByte(this.mShowContact ? (byte) 1 : (byte) 0);
    }

    public Model() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected Model(Parcel in) {
        this.mId = in.readString();
        this.mOrgId = in.readString();
        this.mAppName = in.readString();
        this.mDisable = in.readByte() != 0;
        this.mFeedbackType = in.createStringArrayList();
        // Items are rebuilt through Item.CREATOR, and a list written as null comes back null.
        this.mItems = in.createTypedArrayList(Item.CREATOR);
        this.mShowContact = in.readByte() != 0;
    }

    /**
     * Android's hook for rebuilding Model objects and arrays of them from a parcel.
     */
    public static final Creator<Model> CREATOR = new Creator<Model>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Model createFromParcel(Parcel source) {
            return new Model(source);
        }

        @Override
        public Model[] newArray(int size) {
            return new Model[size];
        }
    };
}
