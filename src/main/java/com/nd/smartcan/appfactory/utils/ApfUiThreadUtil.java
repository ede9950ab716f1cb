package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread, and guards work that must not run there.
 */
public final class ApfUiThreadUtil {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ApfUiThreadUtil() {
    }

    public static boolean isOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            sHandler.post(runnable);
        }
    }

    public static void assertNotOnUiThread() {
        if (isOnUiThread()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }
}
