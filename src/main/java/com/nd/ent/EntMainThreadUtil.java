/*
 * Static helpers for running work on the main thread through a single lazily created Handler bound
 * to the main looper, plus checks for whether the caller is on that thread. runOnUiThread runs the
 * task inline on the main thread and queues it from any other thread.
 */
package com.nd.ent;

import android.os.Handler;
import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;

public class EntMainThreadUtil {

    private Handler mMainHandler;
    /**
     * Volatile so the double-checked creation in instance() publishes a fully built Handler.
     */
    private static volatile EntMainThreadUtil sInstance;

    private EntMainThreadUtil() {
        mMainHandler = new Handler(Looper.getMainLooper());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static EntMainThreadUtil instance() {
        if (sInstance == null) {
            synchronized (EntMainThreadUtil.class) {
                if (sInstance == null) {
                    sInstance = new EntMainThreadUtil();
                }
            }
        }

        return sInstance;
    }

    public static void post(Runnable r) {
        instance().mMainHandler.post(r);
    }

    public static void postDelay(Runnable r, long delayMillis) {
        instance().mMainHandler.postDelayed(r, delayMillis);
    }

    public static void runOnUiThread(Runnable r) {
        if (isMainThread()) {
            // Already on the main thread, so the task runs synchronously before this method
            // returns.
            r.run();
        } else {
            post(r);
        }
    }

    public static boolean isMainThread() {
        // Compares the calling thread's looper with the main looper; threads without a looper get
        // null and so return false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void assertMainThread() {
        if (!isMainThread()) {
            // Lets callers fail fast when UI-only code is reached from a background thread.
            throw new IllegalStateException("must be called on the main thread !!! ");
        }
    }
}
