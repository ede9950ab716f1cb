/*
 * Pairs a uid with a data status code and the source type of the request that produced it, and can
 * pass through a Parcel. The nested Builder starts from an existing instance and makes a copy with
 * a different status.
 */
package com.nd.sdp.userinfoview.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 描述uid与结果状态
 */
public class StatusUid implements Parcelable {
    @Const.DataStatusEnum
    private final int mDataStatus;
    private final long mUid;
    // NOTE: hashCode时会丢失, 只读
    private final String mRequestSourceType;

    public StatusUid(@Const.DataStatusEnum int dataStatus, long uid, @NonNull String requestSourceType) {
        this.mDataStatus = dataStatus;
        this.mUid = uid;
        this.mRequestSourceType = requestSourceType;
    }

    @Const.DataStatusEnum
    public int getDataStatus() {
        return mDataStatus;
    }

    public long getUid() {
        return mUid;
    }

    @NonNull
    public String getRequestSourceType() {
        return mRequestSourceType;
    }

    /**
     * Fields are read in the order writeToParcel writes them: status, uid, then source type.
     */
    private StatusUid(Parcel in) {
        this.mDataStatus = in.readInt();
        this.mUid = in.readLong();
        this.mRequestSourceType = in.readString();
    }

    public static final Creator<StatusUid> CREATOR = new Creator<StatusUid>() {
        @Override
        public StatusUid createFromParcel(Parcel in) {
            return new StatusUid(in);
        }

        @Override
        public StatusUid[] newArray(int size) {
            return new StatusUid[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mDataStatus);
        dest.writeLong(this.mUid);
        dest.writeString(this.mRequestSourceType);
    }

    public static class Builder {
        private long mUid;
        private String mRequestSourceType;
        @Const.DataStatusEnum
        private int mStatus;

        /**
         * Copies only the uid and the source type. The status starts at 0 and stays 0 unless
         * setStatus is called before createStatusUid.
         */
        public Builder(@NonNull StatusUid statusUid) {
            this.mUid = statusUid.mUid;
            this.mRequestSourceType = statusUid.mRequestSourceType;
        }

        public Builder setStatus(@Const.DataStatusEnum int status) {
            this.mStatus = status;
            return this;
        }

        /**
         * Each call builds a new instance from the builder's current values, so one builder can
         * yield several copies.
         */
        public StatusUid createStatusUid() {
            return new StatusUid(mStatus, mUid, mRequestSourceType);
        }
    }
}
