package com.nd.cloudatlas.vtrack.util;

import com.nd.cloudatlas.log.LogProxy;

/**
 * The visual tracking's log, tagged by its callers, through the SDK's LogProxy: verbose, debug,
 * info and warning lines only while the SDK's log is on, errors always.
 */
public final class VTrackLog {

    private VTrackLog() {
    }

    public static void v(String tag, String msg) {
        LogProxy.d(tag + ": " + msg);
    }

    public static void d(String tag, String msg) {
        LogProxy.d(tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        LogProxy.d(tag + ": " + msg);
    }

    public static void w(String tag, String msg) {
        LogProxy.w(tag + ": " + msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        LogProxy.w(tag + ": " + msg + ": " + tr);
    }

    public static void e(String tag, String msg) {
        LogProxy.e(tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LogProxy.e(tag + ": " + msg, tr);
    }
}
