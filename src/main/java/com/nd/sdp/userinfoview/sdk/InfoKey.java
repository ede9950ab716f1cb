/*
 * Identifies one user-info entry by component, uid and optional extra parameters, so it can serve
 * as a map key and pass through a Parcel. The hash is computed once in the constructor and
 * returned by hashCode. equals compares all three parts on every call.
 */
package com.nd.sdp.userinfoview.sdk;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.nd.ent.EntMapUtil;
import com.nd.ent.EntStringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 定义某条用户信息
 */
public class InfoKey implements Parcelable {
    private final String mComponent;
    private final long mUid;
    /**
     * Stored as given, not copied, and the hash is cached at construction, so the map must not
     * change after the key is built.
     */
    private final Map<String, String> mExtraParams;

    private int mHashCode;

    public InfoKey(@NonNull String component, long uid, @Nullable Map<String, String> extraParams) {
        this.mComponent = component;
        this.mUid = uid;
        this.mExtraParams = extraParams;
        mHashCode = hashCodeInternal();
    }

    @NonNull
    public String getComponent() {
        return mComponent;
    }

    public long getUid() {
        return mUid;
    }

    @NonNull
    public Map<String, String> getExtraParams() {
        // For a null map each call returns a new empty HashMap, so changes to that returned map
        // are not kept.
        return mExtraParams != null ? mExtraParams : new HashMap<String, String>();
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (this == o) {
            equal = true;
        } else if (o == null || getClass() != o.getClass()) {
            equal = false;
        } else {
            InfoKey infoKey = (InfoKey) o;
            if (this.mUid != infoKey.mUid
                    || !EntStringUtil.equal(this.mComponent, infoKey.mComponent)
                    || !EntMapUtil.mapEqual(this.mExtraParams, infoKey.mExtraParams)) {
                equal = false;
            } else {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    private int hashCodeInternal() {
        int result = mComponent != null ? mComponent.hashCode() : 0;
        // Folds the 64-bit uid into 32 bits by XOR of its halves: uid 5 gives 5, and uid
        // 4294967296 (1L << 32) gives 1.
        result = 31 * result + (int) (mUid ^ (mUid >>> 32));
        // An empty map hashes to 0 just as null does, so a key built with null extras and its
        // parcelled copy, which holds an empty map, get the same hash.
        result = 31 * result + (mExtraParams != null ? mExtraParams.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mComponent);
        dest.writeLong(this.mUid);
        // 无额外参数时按空表写入
        dest.writeInt(this.mExtraParams != null ? this.mExtraParams.size() : 0);
        if (this.mExtraParams != null) {
            for (Map.Entry<String, String> entry : this.mExtraParams.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
    }

    protected InfoKey(Parcel in) {
        this.mComponent = in.readString();
        this.mUid = in.readLong();
        int mExtraParamsSize = in.readInt();
        // Null extras were written as size 0, so a key read back always holds a non-null map,
        // possibly empty.
        this.mExtraParams = new HashMap<>(mExtraParamsSize);
        for (int i = 0; i < mExtraParamsSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.mExtraParams.put(key, value);
        }
    }

    public static final Creator<InfoKey> CREATOR = new Creator<InfoKey>() {
        @Override
        public InfoKey createFromParcel(Parcel source) {
            return new InfoKey(source);
        }

        @Override
        public InfoKey[] newArray(int size) {
            return new InfoKey[size];
        }
    };
}
