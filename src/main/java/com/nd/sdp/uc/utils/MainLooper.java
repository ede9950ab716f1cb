/*
 * Single Handler bound to the main looper, for posting work to the UI thread from any thread.
 */
package com.nd.sdp.uc.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程的 Handler
 */
public final class MainLooper extends Handler {

    private static final MainLooper INSTANCE = new MainLooper();

    private MainLooper() {
        super(Looper.getMainLooper());
    }

    public static MainLooper getInstance() {
        return INSTANCE;
    }
}
