/*
 * Holds a user's nickname together with the millisecond time it was fetched, and serves as the
 * NameCache value. As a Parcelable it can be written to and rebuilt from a Parcel.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class NameEntity implements Parcelable {

    /**
     * Milliseconds from System.currentTimeMillis when created by NameCache.
     */
    private long mUpdateTime;
    private String mNickName;

    public NameEntity(long updateTime, String name) {
        mUpdateTime = updateTime;
        mNickName = name;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public String getNickName() {
        return mNickName;
    }

    public static final Parcelable.Creator<NameEntity> CREATOR = new Parcelable.Creator<NameEntity>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public NameEntity createFromParcel(Parcel in) {
            return new NameEntity(in);
        }

        @Override
        public NameEntity[] newArray(int size) {
            return new NameEntity[size];
        }
    };

    /**
     * Reads time then name, the same order writeToParcel writes them. Changing one order without
     * the other corrupts both values.
     */
    private NameEntity(Parcel in) {
        mUpdateTime = in.readLong();
        mNickName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mUpdateTime);
        dest.writeString(mNickName);
    }
}
