/*
 * Carries the data handed along an interceptor chain: a Bundle of extras plus an optional Context.
 * Callers first attach a Bundle with with(Bundle), then add values through the chained with*
 * setters. Each setter writes straight into that Bundle and returns the same instance, so calls
 * can be strung together. Interceptors read the values back through getExtras() and getContext().
 * The object holds one mutable Bundle, so every interceptor that receives the same instance sees
 * the changes made by earlier ones.
 */
package com.nd.sdp.uc.interceptor;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import java.io.Serializable;
import java.util.ArrayList;

public final class InterceptorParam {
    /**
     * Starts null and is set only by with(Bundle); the with* setters and getExtras() use it as it
     * is, so a non-null Bundle must be attached first.
     */
    private Bundle mBundle;
    /**
     * Held apart from the Bundle; toString() leaves it out.
     */
    private Context mContext;

    /**
     * Returns the live Bundle rather than a copy, so changes made through it show up for later
     * readers; it is null until with(Bundle) has been given a non-null value.
     */
    public Bundle getExtras() {
        return mBundle;
    }

    /**
     * 初始化参数
     *
     * @param params bundle
     * @return InterceptorParam
     */
    public InterceptorParam with(Bundle params) {
        // A null argument is ignored and the Bundle attached before, if any, is kept. A non-null
        // one replaces it outright rather than merging, so values set earlier through with* are no
        // longer reachable through this object.
        if (null != params) {
            mBundle = params;
        }

        return this;
    }

    /**
     * Set value into the bundle, overriding any existing value for the key
     *
     * @param key   The name of the extra data
     * @param value The String data value
     * @return InterceptorParam
     * @see #with(Bundle)
     */
    public InterceptorParam withString(@Nullable String key, @Nullable String value) {
        // Like every with* setter below, this writes into mBundle directly, so with(Bundle) must
        // have attached a non-null Bundle before the first call. A repeated key overwrites the
        // earlier value, whatever its type.
        mBundle.putString(key, value);
        return this;
    }

    public InterceptorParam withBoolean(@Nullable String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public InterceptorParam withShort(@Nullable String key, short value) {
        mBundle.putShort(key, value);
        return this;
    }

    public InterceptorParam withInt(@Nullable String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public InterceptorParam withLong(@Nullable String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public InterceptorParam withDouble(@Nullable String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public InterceptorParam withByte(@Nullable String key, byte value) {
        mBundle.putByte(key, value);
        return this;
    }

    public InterceptorParam withChar(@Nullable String key, char value) {
        mBundle.putChar(key, value);
        return this;
    }

    public InterceptorParam withFloat(@Nullable String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public InterceptorParam withCharSequence(@Nullable String key, @Nullable CharSequence value) {
        mBundle.putCharSequence(key, value);
        return this;
    }

    public InterceptorParam withParcelable(@Nullable String key, @Nullable Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public InterceptorParam withParcelableArray(@Nullable String key, @Nullable Parcelable[] value) {
        mBundle.putParcelableArray(key, value);
        return this;
    }

    public InterceptorParam withParcelableArrayList(@Nullable String key, @Nullable ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public InterceptorParam withSparseParcelableArray(@Nullable String key, @Nullable SparseArray<? extends Parcelable> value) {
        mBundle.putSparseParcelableArray(key, value);
        return this;
    }

    public InterceptorParam withIntegerArrayList(@Nullable String key, @Nullable ArrayList<Integer> value) {
        mBundle.putIntegerArrayList(key, value);
        return this;
    }

    public InterceptorParam withStringArrayList(@Nullable String key, @Nullable ArrayList<String> value) {
        mBundle.putStringArrayList(key, value);
        return this;
    }

    public InterceptorParam withCharSequenceArrayList(@Nullable String key, @Nullable ArrayList<CharSequence> value) {
        mBundle.putCharSequenceArrayList(key, value);
        return this;
    }

    public InterceptorParam withSerializable(@Nullable String key, @Nullable Serializable value) {
        mBundle.putSerializable(key, value);
        return this;
    }

    public InterceptorParam withByteArray(@Nullable String key, @Nullable byte[] value) {
        mBundle.putByteArray(key, value);
        return this;
    }

    public InterceptorParam withShortArray(@Nullable String key, @Nullable short[] value) {
        mBundle.putShortArray(key, value);
        return this;
    }

    public InterceptorParam withCharArray(@Nullable String key, @Nullable char[] value) {
        mBundle.putCharArray(key, value);
        return this;
    }

    public InterceptorParam withFloatArray(@Nullable String key, @Nullable float[] value) {
        mBundle.putFloatArray(key, value);
        return this;
    }

    public InterceptorParam withCharSequenceArray(@Nullable String key, @Nullable CharSequence[] value) {
        mBundle.putCharSequenceArray(key, value);
        return this;
    }

    public InterceptorParam withBundle(@Nullable String key, @Nullable Bundle value) {
        mBundle.putBundle(key, value);
        return this;
    }

    /**
     * 设置context对象
     *
     * @param context Context
     * @return InterceptorParam
     */
    public InterceptorParam withContext(@Nullable Context context) {
        // Stored as given, null included, and returned unchanged by getContext().
        mContext = context;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public String toString() {
        // Prints the Bundle, then on a new line Object's default class-name-and-hash text.
        return "InterceptorParam{ mBundle=" + mBundle + '}' + "\n" + super.toString();
    }
}
