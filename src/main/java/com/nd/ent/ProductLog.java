package com.nd.ent;

import android.util.Log;

import java.util.HashSet;

/**
 * The logger of a release build: drops verbose and debug output, writes info, warnings and errors
 * with prefixed tags, and drops tags added through suppress.
 */
class ProductLog implements ILog {
    private final HashSet<String> mTagSuppressList = new HashSet<>();
    private final String mPrefix;

    ProductLog(String tagPrefix) {
        mPrefix = tagPrefix;
    }

    @Override
    public void suppress(String tag) {
        mTagSuppressList.add(tag);
    }

    @Override
    public void v(String tag, String msg) {
    }

    @Override
    public void v(String tag, Throwable tr) {
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void d(String tag, Throwable tr) {
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
    }

    @Override
    public void i(String tag, String msg) {
        if (!mTagSuppressList.contains(tag)) {
            Log.i(EntLog.getTag(mPrefix, tag), msg);
        }
    }

    @Override
    public void i(String tag, Throwable tr) {
        i(tag, EntLog.getMessage(tr), tr);
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        if (!mTagSuppressList.contains(tag)) {
            Log.i(EntLog.getTag(mPrefix, tag), msg, tr);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (!mTagSuppressList.contains(tag)) {
            Log.w(EntLog.getTag(mPrefix, tag), msg);
        }
    }

    @Override
    public void w(String tag, Throwable tr) {
        w(tag, EntLog.getMessage(tr), tr);
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (!mTagSuppressList.contains(tag)) {
            Log.w(EntLog.getTag(mPrefix, tag), msg, tr);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (!mTagSuppressList.contains(tag)) {
            Log.e(EntLog.getTag(mPrefix, tag), msg);
        }
    }

    @Override
    public void e(String tag, Throwable tr) {
        e(tag, EntLog.getMessage(tr), tr);
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (!mTagSuppressList.contains(tag)) {
            Log.e(EntLog.getTag(mPrefix, tag), msg, tr);
        }
    }
}
