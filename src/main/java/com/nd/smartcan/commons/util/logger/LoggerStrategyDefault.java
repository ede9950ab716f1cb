package com.nd.smartcan.commons.util.logger;

import android.util.Log;

/**
 * The logging strategy Logger starts with: straight to android.util.Log.
 */
public class LoggerStrategyDefault implements ILoggerStrategy {

    @Override
    public void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    @Override
    public void write(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    @Override
    public void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    @Override
    public void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
