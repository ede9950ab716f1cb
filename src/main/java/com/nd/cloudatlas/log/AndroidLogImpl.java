/*
 * Default ILogInterface behind LogProxy: each level maps straight to the matching android.util.Log
 * call, all under one fixed tag.
 */
package com.nd.cloudatlas.log;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public final class AndroidLogImpl implements ILogInterface {

    private static final String LOG_TAG = "CloudAtlas";

    public AndroidLogImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void d(String msg) {
        Log.d(LOG_TAG, msg);
    }

    @Override
    public void w(String msg) {
        Log.w(LOG_TAG, msg);
    }

    @Override
    public void e(String msg) {
        Log.e(LOG_TAG, msg);
    }

    /**
     * Passes the throwable through so that Log appends its stack trace to the message.
     */
    @Override
    public void e(String msg, Throwable tr) {
        Log.e(LOG_TAG, msg, tr);
    }
}
