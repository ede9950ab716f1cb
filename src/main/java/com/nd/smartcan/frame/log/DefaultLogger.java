/*
 * Each level calls the matching android.util.Log method, trace mapping to verbose; String.valueOf
 * turns a null message into the text "null" so Log is never given null.
 */
package com.nd.smartcan.frame.log;

import android.util.Log;

/**
 * The logger ConfigureLog4J starts with, before a Log4j logger is configured: android.util.Log.
 */
@Deprecated
public class DefaultLogger implements ILogger {

    @Override
    public void debug(String TAG, String message) {
        Log.d(TAG, String.valueOf(message));
    }

    @Override
    public void error(String TAG, String message) {
        Log.e(TAG, String.valueOf(message));
    }

    @Override
    public void info(String TAG, String message) {
        Log.i(TAG, String.valueOf(message));
    }

    @Override
    public void trace(String TAG, String message) {
        Log.v(TAG, String.valueOf(message));
    }

    @Override
    public void warn(String TAG, String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
