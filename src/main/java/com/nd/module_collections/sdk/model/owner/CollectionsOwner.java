/*
 * Parcelable holder of a user id and a collection owner type, with a static helper that maps any
 * owner string onto one of the two known types.
 */
package com.nd.module_collections.sdk.model.owner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 类型
 */
public class CollectionsOwner implements Parcelable {
    /**
     * 普通收藏 owner
     */
    public static final String COLLECTIONS_OWNER_NORMAL = "normal";

    /**
     * 词典收藏 owner
     */
    public static final String COLLECTIONS_OWNER_DICTIONARY = "dictionary";


    /**
     * 用户id
     */
    private String uid;
    /**
     * 收藏类型
     */
    private String owner;

    /**
     * 不合法的类型一律按普通收藏处理
     */
    public static String getMatchedOwnerStr(String str) {
        // Matching ignores case, but the input is returned unchanged, so "Dictionary" comes back
        // as "Dictionary" rather than the lowercase constant. Null or any other string yields
        // "normal".
        if (COLLECTIONS_OWNER_DICTIONARY.equalsIgnoreCase(str) || COLLECTIONS_OWNER_NORMAL.equalsIgnoreCase(str)) {
            return str;
        } else {
            return COLLECTIONS_OWNER_NORMAL;
        }
    }


    public CollectionsOwner() {

    }

    /**
     * Reads fields in the order writeToParcel writes them, uid then owner; reordering either side
     * swaps the two values after a round trip.
     */
    protected CollectionsOwner(Parcel in) {
        this.uid = in.readString();
        this.owner = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.owner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getOwner() {
        return owner;
    }

    public String getUid() {
        return uid;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Lets Android rebuild a CollectionsOwner from a Parcel through the protected Parcel
     * constructor.
     */
    public static final Creator<CollectionsOwner> CREATOR = new Creator<CollectionsOwner>() {
        @Override
        public CollectionsOwner createFromParcel(Parcel source) {
            return new CollectionsOwner(source);
        }

        @Override
        public CollectionsOwner[] newArray(int size) {
            return new CollectionsOwner[size];
        }
    };
}
