/*
 * Keeps the application context in a static field for code that has no context of its own; null
 * arguments are ignored, so a context once set is never cleared.
 */
package com.velsavan.android.executor.pool.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;

public class ContextUtil {

    @SuppressLint("StaticFieldLeak")
    private static Context sContext;

    public static void setContext(@Nullable Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    @Nullable
    public static Context getContext() {
        return sContext;
    }
}
