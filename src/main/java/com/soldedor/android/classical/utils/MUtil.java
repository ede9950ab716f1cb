/*
 * Wraps a dp-to-pixel conversion and a connectivity check.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Small helpers: unit conversion and the network state.
 */
public class MUtil {

    public static int dp2px(Context context, int dp) {
        return ScreenUitls.dp2px(context, dp);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or the active one is not
        // connected yet.
        return info != null && info.isConnected();
    }
}
