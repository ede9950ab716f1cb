/*
 * Carries a default nickname together with its font size, font colour and background colour, all
 * as strings, across Parcel boundaries. Instances are pooled in a static linked list of up to 1000
 * entries guarded by sPoolSync. obtain supplies them to CREATOR and to
 * DefaultNicknameBuilder.build, and recycle nulls all four fields before returning an instance to
 * the list.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认昵称参数传递类
 */
public final class DefaultNickname implements Parcelable {

    public String mDefaultNickname;
    public String mFontSize;
    public String mFontColor;
    public String mBgColor;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is nickname, size, colour, background, next, and readFromParcel reads in
        // exactly this order. All four are strings, so swapping any two would silently exchange
        // their values instead of failing.
        dest.writeString(mDefaultNickname);
        dest.writeString(mFontSize);
        dest.writeString(mFontColor);
        dest.writeString(mBgColor);
        dest.writeParcelable(next, flags);
    }

    private void readFromParcel(Parcel in) {
        mDefaultNickname = in.readString();
        mFontSize = in.readString();
        mFontColor = in.readString();
        mBgColor = in.readString();
        next = in.readParcelable(DefaultNickname.class.getClassLoader());
    }

    /**
     * 解包
     */
    public static final Creator<DefaultNickname> CREATOR = new Creator<DefaultNickname>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DefaultNickname createFromParcel(Parcel in) {
            final DefaultNickname nickname = obtain();
            nickname.readFromParcel(in);
            return nickname;
        }

        @Override
        public DefaultNickname[] newArray(int size) {
            return new DefaultNickname[size];
        }
    };


    private static final int MAX_POOL_SIZE = 1000;

    private static final Object sPoolSync = new Object();
    private static DefaultNickname sPool;

    private static int sPoolSize = 0;

    DefaultNickname next;

    private DefaultNickname() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reuses the pool head when one exists and clears its next link so it is no longer chained to
     * the other pooled entries; otherwise it allocates outside the lock.
     */
    protected static DefaultNickname obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                final DefaultNickname r = sPool;
                sPool = sPool.next;
                r.next = null;
                sPoolSize--;
                return r;
            }
        }
        return new DefaultNickname();
    }

    public void recycle() {
        mDefaultNickname = null;
        mFontSize = null;
        mFontColor = null;
        mBgColor = null;
        synchronized (sPoolSync) {
            // When 1000 instances are already pooled, this one is not added and is left to the
            // garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
