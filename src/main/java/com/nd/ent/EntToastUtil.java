/*
 * Shows a short toast built on the application context rather than the given one; a null context,
 * or a null or empty message, shows nothing.
 */
package com.nd.ent;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty message shows none.
 */
public final class EntToastUtil {

    private EntToastUtil() {
    }

    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
