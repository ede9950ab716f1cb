package com.nd.sdp.android.common.search_widget.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 一个简单的SharePreferences工具
 */
public final class SharedPreferenceUtil {
    public SharedPreferenceUtil() {
    }

    /**
     * 保存字符串
     *
     * @param context context
     * @param filename   文件名
     * @param key        键名
     * @param value      值
     */
    public static void saveString(Context context, String filename, String key, String value) {
        // An empty or null key is silently ignored, so nothing is written; commit() writes
        // synchronously and its boolean result is dropped.
        if (!TextUtils.isEmpty(key)) {
            getDefault(context, filename).edit().putString(key, value).commit();
        }
    }

    /**
     * 保存长整数
     *
     * @param context context
     * @param filename   文件名
     * @param key        键名
     * @param value      值
     */
    public static void saveLong(Context context, String filename, String key, long value) {
        if (!TextUtils.isEmpty(key)) {
            getDefault(context, filename).edit().putLong(key, value).commit();
        }
    }

    /**
     * 保存整数
     *
     * @param context context
     * @param filename 文件名
     * @param key 键名
     * @param value 值
     */
    public static void saveInt(Context context, String filename, String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            getDefault(context, filename).edit().putInt(key, value).commit();
        }
    }

    /**
     * 获取字符串值
     *
     * @param context context
     * @param filename   文件名
     * @param key        键名
     * @return String
     */
    public static String getString(Context context, String filename, String key) {
        // An empty or null key never reaches the preferences file and yields the same "" as a
        // missing key, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        return getDefault(context, filename).getString(key, "");
    }

    /**
     * 获取长整数值
     *
     * @param context context
     * @param filename   文件名
     * @param key        键名
     * @return long
     */
    public static long getLong(Context context, String filename, String key) {
        // Both an empty key and a missing key return 0; use the overload with a default when 0 is
        // a meaningful stored value.
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        return getDefault(context, filename).getLong(key, 0);
    }

    /**
     * 获取长整数值
     *
     * @param context context
     * @param filename   文件名
     * @param key        键名
     * @param defaultValue defaultValue
     * @return long
     */
    public static long getLong(Context context, String filename, String key, long defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getDefault(context, filename).getLong(key, defaultValue);
    }

    /**
     * 获取整数值
     *
     * @param context    context
     * @param filename   文件名
     * @param key       键名
     * @param defaultValue 默认值
     * @return int
     */
    public static int getInt(Context context, String filename, String key, int defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        return getDefault(context, filename).getInt(key, defaultValue);
    }

    /**
     * 删除key
     *
     * @param context context
     * @param key  key
     */
    public static void delete(Context context, String filename, String key) {
        // Unlike the save and get methods, the key is not checked for emptiness here.
        getDefault(context, filename).edit().remove(key).commit();
    }
    /**
     * 根据filename返回一个SharePreferences
     *
     * @param context context
     * @param filename   文件名
     * @return SharedPreferences
     */
    private static SharedPreferences getDefault(Context context, String filename) {
        // Every call looks the file up by name in private mode; the same filename must be used for
        // saving and reading a key.
        SharedPreferences preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return preferences;
    }
}
