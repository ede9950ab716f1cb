/*
 * Wraps one private SharedPreferences file, opened once per instance, with typed getters that fall
 * back to the caller's default when a key is missing and setters that write asynchronously through
 * apply. The one-argument constructor opens the file named by the framework's helper, so values
 * written there and here are shared.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The dictionary's settings and states, kept in the framework's preferences file, which the
 * component writes through the framework's helper (the login name, the copy-to-query switch).
 */
public class SharedPreferencesUtil {
    public static final String PREFERENCES_NAME = com.nd.smartcan.commons.util.system.SharedPreferencesUtil.PREFERENCES_NAME;

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        this(context, PREFERENCES_NAME);
    }

    public SharedPreferencesUtil(Context context, String name) {
        // The application context keeps the instance from holding a shorter-lived context such as
        // an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    /**
     * An absent key gives the empty string, not null.
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
