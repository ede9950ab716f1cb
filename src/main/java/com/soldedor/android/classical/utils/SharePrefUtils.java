/*
 * Static helpers read and write booleans and strings in one private preferences file, which each
 * call looks up again from the context it is passed, so no instance is kept. Writes use apply, so
 * the value is visible to readers at once and reaches disk later.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the guide flags and cached lists, in their own preferences file.
 */
public class SharePrefUtils {
    /**
     * Values saved under this file name are unreadable by this class if the name changes.
     */
    private static final String PREFERENCES_NAME = "dictionary_config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void saveString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }
}
