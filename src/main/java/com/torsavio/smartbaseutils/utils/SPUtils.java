/*
 * Stores and reads single values in one private preferences file. The typed SharedPreferences call
 * is chosen from the runtime type of the value when writing, and of the default when reading.
 */
package com.torsavio.smartbaseutils.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in the preferences file "smartbaseutils", read back as the type of their default.
 */
public final class SPUtils {
    private static final String FILE = "smartbaseutils";

    private SPUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, so a Double 1.5 comes back as the
            // string "1.5". A null value is passed as a null string, which SharedPreferences
            // treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the values in memory at once and writes them to disk in the background.
        editor.apply();
    }

    /**
     * The default must have the stored type: reading an int key with a String default makes
     * SharedPreferences throw ClassCastException.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A null or non-primitive default reads the key as a string, with the default's text as
        // the fallback.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
