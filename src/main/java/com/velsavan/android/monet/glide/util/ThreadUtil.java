/*
 * Detects calls made on the main thread and logs them, in debug builds with the caller's stack,
 * and can render the current stack as text starting below a given method's frame.
 */
package com.velsavan.android.monet.glide.util;

import android.support.annotation.NonNull;

import com.bumptech.glide.util.Util;
import com.velsavan.android.monet.core.MonetLogger;

public class ThreadUtil {

    public static void warnOnMainThread(@NonNull String source) {
        if (Util.isOnMainThread()) {
            // In debug builds the stack dump replaces the short message; the message is logged
            // only when not debugging or when no stack could be read.
            if (!MonetLogger.isAppDebug() || !printThreadStack()) {
                MonetLogger.e(source + " has i/o operation (or low performance) on the main thread");
            }
        }
    }

    public static boolean printThreadStack() {
        boolean res = false;
        final StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        if (stackTraces != null) {
            StringBuilder sb = new StringBuilder()
                    .append("You must call this method on a background thread!!!\n");
            boolean lock = false;
            // Frames up to and including the first warnOnMainThread frame are skipped, so the dump
            // starts at whoever called the warning.
            for (StackTraceElement element : stackTraces) {
                if (!lock) {
                    if (element.getMethodName().equals("warnOnMainThread")) {
                        lock = true;
                    }
                    continue;
                }
                sb.append(element).append('\n');
            }
            MonetLogger.e(sb.toString());
            res = true;
        }
        return res;
    }

    public static String getThreadStack() {
        String res = "";
        final StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();
        if (stackTraces != null) {
            StringBuilder sb = new StringBuilder();
            boolean lock = false;
            // Same skipping as printThreadStack, cut at the getThreadStack frame; an empty string
            // is returned if no stack is available.
            for (StackTraceElement element : stackTraces) {
                if (!lock) {
                    if (element.getMethodName().equals("getThreadStack")) {
                        lock = true;
                    }
                    continue;
                }
                sb.append(element).append('\n');
            }
            res = sb.toString();
        }
        return res;
    }
}
