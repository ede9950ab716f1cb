/*
 * Detects the main thread by comparing the calling thread's Looper with the main Looper; a thread
 * without a Looper counts as a background thread.
 */
package com.nd.ent.lifecycle.utils;

import android.os.Looper;

/**
 * Thread checks of the lifecycle library.
 */
public final class Util {

    private Util() {
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isOnBackgroundThread() {
        return !isOnMainThread();
    }

    public static void assertMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
    }
}
