/*
 * A single instance, made lazily by getInstance, that wraps one private SharedPreferences file and
 * reads and writes long values only.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The org tree's own preferences (such as when the local tree was last synchronised).
 */
public final class OrgTreePrefs {
    private static OrgTreePrefs sInstance;
    private final SharedPreferences mPrefs;

    private OrgTreePrefs(Context context) {
        // Only the application context is kept, so the singleton holds no Activity, and contexts
        // passed to later getInstance calls are ignored.
        mPrefs = context.getApplicationContext().getSharedPreferences("org_tree_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized OrgTreePrefs getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OrgTreePrefs(context);
        }
        return sInstance;
    }

    public long getLong(String key, long defValue) {
        return mPrefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes to disk in the background and returns at once, while later reads in this
        // process already see the new value.
        mPrefs.edit().putLong(key, value).apply();
    }
}
