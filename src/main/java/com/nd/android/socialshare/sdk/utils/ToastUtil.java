/*
 * Shows a short toast of a string resource through AppFactory's application context, so no
 * Activity is needed.
 */
package com.nd.android.socialshare.sdk.utils;

import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

/** The share service's short messages. */
public class ToastUtil {

    public static void show(int resId) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
