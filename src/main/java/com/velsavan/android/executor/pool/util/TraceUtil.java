/*
 * Wraps android.os.Trace sections so they do nothing below API 19; each beginSection must be
 * paired with endSection on the same thread.
 */
package com.velsavan.android.executor.pool.util;

import android.os.Build;
import android.os.Trace;

public class TraceUtil {

    private static boolean IS_SUPPORT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static void beginSection(String name) {
        if (IS_SUPPORT) {
            Trace.beginSection(name);
        }
    }

    public static void endSection() {
        if (IS_SUPPORT) {
            Trace.endSection();
        }
    }
}
