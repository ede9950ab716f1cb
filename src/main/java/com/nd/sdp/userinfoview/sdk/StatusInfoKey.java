/*
 * Pairs an InfoKey with a data status and a request source type, and can pass through a Parcel.
 * Only the key and the status take part in equals and in the cached hash. The source type travels
 * along as read-only data.
 */
package com.nd.sdp.userinfoview.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * 状态描述信息组合
 */
public class StatusInfoKey implements Parcelable {
    private final InfoKey mInfoKey;
    private final int mDataStatus;
    // NOTE: hashCode时会丢失, 只读
    private String mRequestSourceType;

    private int mHashCode;

    public StatusInfoKey(@NonNull InfoKey infoKey, int dataStatus, @NonNull String requestSourceType) {
        this.mInfoKey = infoKey;
        this.mDataStatus = dataStatus;
        this.mRequestSourceType = requestSourceType;
        // Computed once from the key's own cached hash and the status: a key hash of 10 and status
        // 2 give 31 × 10 + 2 = 312.
        mHashCode = hashCodeInternal();
    }

    @NonNull
    public InfoKey getInfoKey() {
        return mInfoKey;
    }

    public int getDataStatus() {
        return mDataStatus;
    }

    /** 获取请求源类型*/
    @NonNull
    public String getRequestSourceType() {
        return mRequestSourceType;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            result = true;
        } else if (o == null || getClass() != o.getClass()) {
            result = false;
        } else {
            StatusInfoKey that = (StatusInfoKey) o;
            if (that.mDataStatus != this.mDataStatus
                    || that.mInfoKey != this.mInfoKey) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    private int hashCodeInternal() {
        int result = mInfoKey != null ? mInfoKey.hashCode() : 0;
        result = 31 * result + mDataStatus;
        return result;
    }

    private StatusInfoKey(Parcel in) {
        // Reads fields in the order writeToParcel wrote them (key, status, source type), so
        // changing the order on one side without the other corrupts the data.
        this.mInfoKey = in.readParcelable(InfoKey.class.getClassLoader());
        this.mDataStatus = in.readInt();
        this.mRequestSourceType = in.readString();
    }

    public static final Creator<StatusInfoKey> CREATOR = new Creator<StatusInfoKey>() {
        @Override
        public StatusInfoKey createFromParcel(Parcel in) {
            return new StatusInfoKey(in);
        }

        @Override
        public StatusInfoKey[] newArray(int size) {
            return new StatusInfoKey[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested InfoKey is written as a Parcelable, so the reader must supply InfoKey's class
        // loader to rebuild it.
        dest.writeParcelable(this.mInfoKey, flags);
        dest.writeInt(this.mDataStatus);
        dest.writeString(this.mRequestSourceType);
    }
}
