/*
 * Holds the upload session the server hands out for photo upload: session string, service id,
 * storage path, user id and expiry value. Jackson maps the JSON keys named in the annotations onto
 * the fields. The object is Parcelable so it can be passed between Android components, and a
 * parcel round trip restores all five fields.
 */
package com.nd.android.sdp.userfeedback.sdk.http;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 图片上传需要的图片信息
 */

public class PhotoSession implements Parcelable {

    /**
     * A missing "uid" or "expire_at" key leaves that long field at 0, while a missing string key
     * leaves it null.
     */
    @JsonProperty("session")
    private String mSession;
    @JsonProperty("service_id")
    private String mServiceId;
    @JsonProperty("path")
    private String mPath;
    @JsonProperty("uid")
    private long mUid;
    @JsonProperty("expire_at")
    private long mExpireTime;

    public String getSession() {
        return mSession;
    }

    public void setSession(String pSession) {
        mSession = pSession;
    }

    public String getServiceId() {
        return mServiceId;
    }

    public void setServiceId(String pServiceId) {
        mServiceId = pServiceId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String pPath) {
        mPath = pPath;
    }

    public long getUid() {
        return mUid;
    }

    public void setUid(long pUid) {
        mUid = pUid;
    }

    /**
     * Returns the "expire_at" number exactly as received; this class does no unit or clock
     * conversion.
     */
    public long getExpireTime() {
        return mExpireTime;
    }

    public void setExpireTime(long pExpireTime) {
        mExpireTime = pExpireTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: three strings, then two longs.
        // Changing one side alone corrupts every field after it.
        dest.writeString(this.mSession);
        dest.writeString(this.mServiceId);
        dest.writeString(this.mPath);
        dest.writeLong(this.mUid);
        dest.writeLong(this.mExpireTime);
    }

    public PhotoSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected PhotoSession(Parcel in) {
        this.mSession = in.readString();
        this.mServiceId = in.readString();
        this.mPath = in.readString();
        this.mUid = in.readLong();
        this.mExpireTime = in.readLong();
    }

    /**
     * Android's hook for rebuilding PhotoSession objects and arrays of them from a parcel.
     */
    public static final Parcelable.Creator<PhotoSession> CREATOR = new Parcelable.Creator<PhotoSession>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public PhotoSession createFromParcel(Parcel source) {
            return new PhotoSession(source);
        }

        @Override
        public PhotoSession[] newArray(int size) {
            return new PhotoSession[size];
        }
    };
}
