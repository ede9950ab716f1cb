/*
 * Static typed getters and setters over one private preferences file named by NAME; every call
 * fetches the file through the given context.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The UC component's preferences file, where PreferencesConfig keeps the login info.
 */
public final class PreferencesUtils {

    private static final String NAME = "uc_component_preferences";

    private PreferencesUtils() {
    }

    /**
     * MODE_PRIVATE keeps the file to this app; Android returns the same SharedPreferences object
     * for the same name within a process.
     */
    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return get(context).getBoolean(key, def);
    }

    /**
     * apply updates memory at once and writes to disk asynchronously, so a read right after sees
     * the new value even before it reaches disk.
     */
    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return get(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return get(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }
}
