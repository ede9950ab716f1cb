/*
 * Static debug helpers. print with an empty message restarts a shared stopwatch; with a non-empty
 * one, it logs the milliseconds since the previous call and then restarts. thread logs whether the
 * caller runs on the main looper.
 */
package com.nd.pluto.apm;

import android.os.Looper;
import android.text.TextUtils;

import com.nd.apm.MafLog;

public class DebugTools {

    private static long l;

    public static void print(String mssg) {

        if (TextUtils.isEmpty(mssg)) {
            l = System.currentTimeMillis();
        } else {
            MafLog.log(mssg + " cost " + (System.currentTimeMillis() - l));
            l = System.currentTimeMillis();
        }
    }

    public static void thread(String msg) {
        MafLog.log(msg + " is in main thread" + (Looper.getMainLooper() == Looper.myLooper()));
    }
}
