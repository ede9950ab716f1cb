/*
 * Builds DefaultNickname parameters, starting from font size "4", foreground "#000000", background
 * "#FFFFFFFF" and no nickname. Builders are drawn from and returned to their own pool through
 * obtain and recycle. build fills a DefaultNickname taken from that class's pool, and the setters
 * chain by returning the builder. A builder can also go through a Parcel, with the nickname first,
 * then size, colour, background and the next link.
 */
package com.nd.sdp.userinfoview.single.default_params;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 默认昵称构造器
 */
public final class DefaultNicknameBuilder implements Parcelable {
    /**
     * Font size is kept as text, not a number, and is passed to the built object unparsed.
     */
    public static final String NAME_SIZE = "4";
    public static final String NAME_FG_COLOR = "#000000";
    /**
     * The background default has eight hex digits while the foreground default has six, so the two
     * strings differ in format as well as value.
     */
    public static final String NAME_BG_COLOR = "#FFFFFFFF";
    private String mFontSize;
    private String mFontColor;
    private String mBgColor;
    private String mNickName;
    private static final int MAX_POOL_SIZE = 1000;

    private static final Object sPoolSync = new Object();
    private static DefaultNicknameBuilder sPool;

    private static int sPoolSize = 0;

    DefaultNicknameBuilder next;

    private DefaultNicknameBuilder() {
        // The nickname is left null here; only the three style fields get defaults.
        mFontSize = NAME_SIZE;
        mFontColor = NAME_FG_COLOR;
        mBgColor = NAME_BG_COLOR;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static DefaultNicknameBuilder obtain() {
        synchronized (sPoolSync) {
            if (sPool != null) {
                final DefaultNicknameBuilder r = sPool;
                sPool = sPool.next;
                r.next = null;
                sPoolSize--;
                return r;
            }
        }
        return new DefaultNicknameBuilder();
    }

    public void recycle() {
        // Resets to the same state the constructor produces, so a recycled builder reused through
        // obtain starts with a null nickname and the default styles.
        mNickName = null;
        mFontSize = NAME_SIZE;
        mFontColor = NAME_FG_COLOR;
        mBgColor = NAME_BG_COLOR;
        synchronized (sPoolSync) {
            // The size check and the push happen under the same lock as obtain's pop, so
            // concurrent recycle calls cannot both pass the 1000 limit.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * 设置昵称
     *
     * @return 自身
     */
    public DefaultNicknameBuilder setNickname(String name) {
        mNickName = name;
        return this;
    }

    /**
     * 设置昵称字号
     *
     * @return 自身
     */
    public DefaultNicknameBuilder setFontSize(String fontSize) {
        // Setters store any string, including null, without validation; a null here replaces the
        // default in the built result.
        mFontSize = fontSize;
        return this;
    }

    /**
     * 设置昵称字体颜色
     *
     * @return 自身
     */
    public DefaultNicknameBuilder setFontColor(String fontColor) {
        mFontColor = fontColor;
        return this;
    }

    /**
     * 设置背景颜色
     *
     * @return 自身
     */
    public DefaultNicknameBuilder setBgColor(String bgColor) {
        mBgColor = bgColor;
        return this;
    }

    /**
     * 创建最终对象
     *
     * @return {@link DefaultNickname}
     */
    public DefaultNickname build() {
        // Puts the four current values into a pooled DefaultNickname. The builder keeps its
        // values, so calling build twice yields two instances with equal fields.
        DefaultNickname result = DefaultNickname.obtain();
        result.mDefaultNickname = mNickName;
        result.mFontColor = mFontColor;
        result.mFontSize = mFontSize;
        result.mBgColor = mBgColor;
        return result;
    }

    private void readFromParcel(Parcel in) {
        mNickName = in.readString();
        mFontSize = in.readString();
        mFontColor = in.readString();
        mBgColor = in.readString();
        next = in.readParcelable(DefaultNicknameBuilder.class.getClassLoader());
    }

    /**
     * 解包
     */
    public static final Creator<DefaultNicknameBuilder> CREATOR = new Creator<DefaultNicknameBuilder>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public DefaultNicknameBuilder createFromParcel(Parcel in) {
            // A pooled builder is reused and then fully overwritten by readFromParcel, including
            // its next link.
            final DefaultNicknameBuilder builder = obtain();
            builder.readFromParcel(in);
            return builder;
        }

        @Override
        public DefaultNicknameBuilder[] newArray(int size) {
            return new DefaultNicknameBuilder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNickName);
        dest.writeString(mFontSize);
        dest.writeString(mFontColor);
        dest.writeString(mBgColor);
        dest.writeParcelable(next, flags);
    }

}
