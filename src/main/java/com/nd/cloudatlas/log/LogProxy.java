/*
 * Static front for SDK logging that forwards to a swappable ILogInterface, which is AndroidLogImpl
 * unless replaced; debug and warning output needs setIsLogEnabled(true), errors always pass, and
 * null or empty messages are dropped.
 */
package com.nd.cloudatlas.log;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public final class LogProxy {
    private static ILogInterface sLogger = new AndroidLogImpl();
    private static boolean sIsLogEnabled = false;

    private LogProxy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null argument is ignored, so sLogger is never null and the level methods need no null
     * check.
     */
    public static void setLogger(ILogInterface logIf) {
        if (logIf != null) {
            LogProxy.sLogger = logIf;
        }
    }

    public static void setIsLogEnabled(boolean isOut) {
        sIsLogEnabled = isOut;
    }

    public static void d(String msg) {
        if (sIsLogEnabled
                && !TextUtils.isEmpty(msg)) {
            sLogger.d(msg);
        }
    }

    public static void w(String msg) {
        if (sIsLogEnabled
                && !TextUtils.isEmpty(msg)) {
            sLogger.w(msg);
        }
    }

    /**
     * Not gated by sIsLogEnabled, so errors still print while debug output is off.
     */
    public static void e(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            sLogger.e(msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (!TextUtils.isEmpty(msg)) {
            sLogger.e(msg, tr);
        }
    }
}
