package com.nd.smartcan.datatransfer.utils;

import android.util.Log;

/**
 * Log of the data transfer: the message is a format string with its arguments.
 */
public final class L {

    private static final String TAG = "DataTransfer";

    private L() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void w(String message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
