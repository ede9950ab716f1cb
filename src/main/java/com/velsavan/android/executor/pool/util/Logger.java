/*
 * Logs through android.util.Log: d and w only in debuggable apps, while e always logs, as an error
 * under the debug tag when debuggable and as a warning under the release tag otherwise.
 */
package com.velsavan.android.executor.pool.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * EPool日志打印
 * <p>
 * 正式版本日志内容不要包含敏感信息
 */
@SuppressWarnings("unused")
public class Logger {

    private static final String TAG = "EPool(DEBUG only)";
    private static final String TAG_R = "EPool";
    /**
     * Read once at class initialisation; if ContextUtil holds no context then, the app counts as
     * non-debug for the whole process.
     */
    private static final boolean IS_APP_DEBUG = isAppDebug();

    private Logger() {}

    public static boolean isAppDebug() {
        Context context = ContextUtil.getContext();
        if (context != null) {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
        return false;
    }

    public static boolean isDebug() {
        return IS_APP_DEBUG;
    }

    public static void d(String msg) {
        if (IS_APP_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (IS_APP_DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (IS_APP_DEBUG) {
            Log.e(TAG, msg);
        } else {
            Log.w(TAG_R, msg);
        }
    }

    public static void e(String msg, Throwable throwable) {
        if (IS_APP_DEBUG) {
            Log.e(TAG, msg, throwable);
        } else {
            Log.w(TAG_R, msg, throwable);
        }
    }
}
