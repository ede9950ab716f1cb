package com.torsavio.smartbaseutils.utils;

import android.util.Log;

/**
 * Log output of the base utilities; debug lines can be switched off.
 */
public final class L {

    public static final L instance = new L();

    private volatile boolean mDebug = true;

    private L() {
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void logd(String tag, String msg) {
        if (mDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
