package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Short toasts of the collections module, on the application context or the given one.
 */
public final class ToastHelper {

    private ToastHelper() {
    }

    public static void show(@StringRes int message) {
        Toast.makeText(AppContextUtils.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
