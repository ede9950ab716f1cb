/*
 * Carries a mask string and an avatar size across Parcel boundaries, and reuses instances through
 * a static linked-list pool capped at 1000 entries. Instances come only from obtain, which CREATOR
 * and DefaultAvatarBuilder.build call. They go back through recycle, which clears both fields
 * first.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认头像参数传递类
 */
@SuppressWarnings("SpellCheckingInspection")
public final class DefaultAvatar implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 打包
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match readFromParcel: string, int, then the next link, which
        // is null for any instance handed out by obtain.
        dest.writeString(mMask);
        dest.writeInt(mSize);
        dest.writeParcelable(next, flags);
    }

    /**
     * 解包
     */
    public static final Creator<DefaultAvatar> CREATOR = new Creator<DefaultAvatar>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DefaultAvatar createFromParcel(Parcel in) {
            final DefaultAvatar defaultAvatar = obtain();
            defaultAvatar.readFromParcel(in);
            return defaultAvatar;
        }

        @Override
        public DefaultAvatar[] newArray(int size) {
            return new DefaultAvatar[size];
        }
    };
    /**
     * 遮罩类型
     */
    public String mMask;
    /**
     * 头像尺寸
     */
    public int mSize;
    private static final int MAX_POOL_SIZE = 1000;

    private static final Object sPoolSync = new Object();
    private static DefaultAvatar sPool;
    private static int sPoolSize = 0;
    DefaultAvatar next;

    private DefaultAvatar() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Pops the pool head under sPoolSync and detaches it from the rest of the list; when the pool
     * is empty it allocates a new instance outside the lock.
     */
    protected static DefaultAvatar obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                final DefaultAvatar r = sPool;
                sPool = sPool.next;
                r.next = null;
                sPoolSize--;
                return r;
            }
        }
        return new DefaultAvatar();
    }

    public void recycle() {
        // Values are reset before pooling, so a reused instance starts with size 0 and a null
        // mask; once 1000 instances are pooled, further recycled ones are not kept.
        mSize = 0;
        mMask = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    private void readFromParcel(Parcel in) {
        mMask = in.readString();
        mSize = in.readInt();
        next = in.readParcelable(DefaultAvatar.class.getClassLoader());
    }
}
