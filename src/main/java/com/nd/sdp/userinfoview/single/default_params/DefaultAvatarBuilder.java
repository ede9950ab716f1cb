/*
 * Builds DefaultAvatar parameters with defaults of a "circular" mask and size 80, and turns an
 * integer mask choice into the mask string. Builders and the avatars they produce each come from
 * their own static pool. obtain takes a builder; build takes a DefaultAvatar from its pool and
 * fills it; recycle resets the builder to the defaults and returns it. The builder also goes
 * through a Parcel in the same field order as DefaultAvatar.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认头像构造器
 */
public class DefaultAvatarBuilder implements Parcelable{
    public static final String MASK = "circular";
    public static final int AVATAR_SIZE = 80;
    public static final int MASK_CIRCLE = 0;
    public static final int MASK_FILLET = 1;

    private String mMask;
    private int mSize;
    private static final int MAX_POOL_SIZE = 1000;

    private static final Object sPoolSync = new Object();
    private static DefaultAvatarBuilder sPool;

    private static int sPoolSize = 0;

    DefaultAvatarBuilder next;

    private DefaultAvatarBuilder() {
        mMask = MASK;
        mSize = AVATAR_SIZE;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置遮罩类型
     *
     * @return 自身
     */
    public DefaultAvatarBuilder setMask(int mask) {
        // Only MASK_FILLET (1) selects "fillet"; every other int, for example 0 or 5, falls back
        // to "circular".
        if (mask == MASK_FILLET) {
            mMask = "fillet";
        } else {
            mMask = "circular";
        }
        return this;
    }

    /**
     * 设置尺寸
     *
     * @return 自身
     */
    public DefaultAvatarBuilder setSize(int size) {
        // There is no range check, so 0 or a negative size is stored as given.
        mSize = size;
        return this;
    }

    /**
     * 创建最终对象
     *
     * @return {@link DefaultAvatar}
     */
    public DefaultAvatar build() {
        // The result comes from DefaultAvatar's pool, not this builder's, so recycling the builder
        // afterwards leaves the returned avatar's fields as they were set.
        DefaultAvatar result = DefaultAvatar.obtain();
        result.mMask = mMask;
        result.mSize = mSize;
        return result;
    }

    public static DefaultAvatarBuilder obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                final DefaultAvatarBuilder r = sPool;
                sPool = sPool.next;
                r.next = null;
                sPoolSize--;
                return r;
            }
        }
        return new DefaultAvatarBuilder();
    }

    public void recycle() {
        // Restores the constructor defaults rather than clearing the fields, so a builder pulled
        // from the pool behaves like a new one.
        mSize = AVATAR_SIZE;
        mMask = MASK;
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
        next = in.readParcelable(DefaultAvatarBuilder.class.getClassLoader());
    }

    /**
     * 解包
     */
    public static final Creator<DefaultAvatarBuilder> CREATOR = new Creator<DefaultAvatarBuilder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DefaultAvatarBuilder createFromParcel(Parcel in) {
            // Reuses a pooled builder, then readFromParcel overwrites both fields and the next
            // link, so the pool's defaults do not carry into the result.
            final DefaultAvatarBuilder params = obtain();
            params.readFromParcel(in);
            return params;
        }

        @Override
        public DefaultAvatarBuilder[] newArray(int size) {
            return new DefaultAvatarBuilder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMask);
        dest.writeInt(mSize);
        dest.writeParcelable(next, flags);
    }
}
