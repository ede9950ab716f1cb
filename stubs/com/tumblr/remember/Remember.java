package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Remember preferences library (not served by a registry): init opens the named
 * preferences file that it keeps values in; the project only initialises it.
 */
public final class Remember {

    private static SharedPreferences sPreferences;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        if (sPreferences == null) {
            sPreferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
        }
    }
}
