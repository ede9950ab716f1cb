/*
 * Sends the library's log messages, always under the tag "Monet", to a replaceable ILogger that
 * writes through android.util.Log by default. Only d() is gated: it writes when setDebug(true) was
 * called or when the tag was loggable at DEBUG level as the class loaded, while dd, i, w and e
 * always go to the logger. i(String) goes to the debug level and i(String, Throwable) to the
 * warning level. The e variants go to the warning level with an "ERROR" prefix. confAppDebug hands
 * the context to MonetContext and records the app's debuggable flag, which only isAppDebug reads.
 */
package com.velsavan.android.monet.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.support.annotation.NonNull;
import android.util.Log;

public class MonetLogger {
    private static final String TAG = "Monet";
    private static boolean isAppDebug;
    private static boolean sIsDebug;
    /**
     * Read once at class initialization, so changing the log property later does not switch d() on
     * or off.
     */
    private static boolean isDebugLoggable = Log.isLoggable(TAG, Log.DEBUG);

    private static ILogger DEFAULT = new ILogger() {
        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg == null ? "" : msg);
        }

        @Override
        public void w(String tag, String msg, Throwable e) {
            Log.w(tag, msg == null ? "" : msg, e);
        }
    };

    public interface ILogger {
        void d(String tag, String msg);

        void w(String tag, String msg, Throwable e);
    }

    @NonNull
    private static ILogger sLogger = DEFAULT;

    private MonetLogger() {

    }

    public static boolean isAppDebug() {
        return isAppDebug;
    }

    public static void confAppDebug(@NonNull Context context) {
        MonetContext.setContext(context);
        int flags = context.getApplicationInfo().flags;
        isAppDebug = (flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void setDebug(boolean open) {
        sIsDebug = open;
    }

    public static void setLogger(@NonNull ILogger logger) {
        sLogger = logger;
    }

    public static void d(String msg) {
        if (debug()) {
            dd(msg);
        }
    }

    public static void dd(String msg) {
        sLogger.d(TAG, msg);
    }

    public static boolean debug() {
        return sIsDebug || isDebugLoggable;
    }

    public static void i(String msg) {
        sLogger.d(TAG, msg);
    }

    public static void i(String msg, Throwable tr) {
        sLogger.w(TAG, msg, tr);
    }

    public static void w(String msg) {
        sLogger.w(TAG, msg, null);
    }

    public static void w(String msg, Throwable tr) {
        sLogger.w(TAG, msg, tr);
    }

    public static void e(String msg) {
        w("ERROR " + msg);
    }

    public static void e(Throwable tr) {
        w("ERROR", tr);
    }

    public static void e(String msg, Throwable tr) {
        w("ERROR " + msg, tr);
    }
}
