/*
 * ILog that writes every level to android.util.Log, tagging each line as "prefix-tag" via
 * EntLog.getTag. Tags registered through suppress are skipped at every level. Throwable-only
 * overloads pass the throwable's message, or an empty string when it has none, into the
 * three-argument form.
 */
package com.nd.ent;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashSet;

class DebugLog implements ILog {
    /**
     * Suppression only grows; there is no way to re-enable a tag on this instance.
     */
    private final HashSet<String> mTagSuppressList = new HashSet<>();
    /**
     * Prepended to every tag, for example prefix "conf" and tag "List" log as "conf-List".
     */
    private final String mPrefix;

    DebugLog(String tagPrefix) {
        mPrefix = tagPrefix;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void suppress(String tag) {
        mTagSuppressList.add(tag);
    }

    @Override
    public void v(String tag, String msg) {
        if (!mTagSuppressList.contains(tag)) {
            Log.v(EntLog.getTag(mPrefix, tag), msg);
        }
    }

    @Override
    public void v(String tag, Throwable tr) {
        // Delegates so the suppression check happens in one place per level; EntLog.getMessage
        // turns a null throwable or message into "".
        v(tag, EntLog.getMessage(tr), tr);
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        if (!mTagSuppressList.contains(tag)) {
            Log.v(EntLog.getTag(mPrefix, tag), msg, tr);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (!mTagSuppressList.contains(tag)) {
            Log.d(EntLog.getTag(mPrefix, tag), msg);
        }
    }

    @Override
    public void d(String tag, Throwable tr) {
        d(tag, EntLog.getMessage(tr), tr);
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        if (!mTagSuppressList.contains(tag)) {
            Log.d(EntLog.getTag(mPrefix, tag), msg, tr);
        }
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
