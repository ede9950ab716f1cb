/*
 * Shows a text briefly as a toast through a single shared instance that keeps no state.
 */
package com.torsavio.smartbaseutils.utils;

import android.content.Context;
import android.widget.Toast;

/** Short messages to the user. */
public final class RemindUtils {
    public static final RemindUtils instance = new RemindUtils();

    private RemindUtils() {
    }

    public void showMessage(Context context, String message) {
        // Toast needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
