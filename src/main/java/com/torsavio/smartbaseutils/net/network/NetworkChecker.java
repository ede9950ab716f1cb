/*
 * Reports whether the device has a connected active network, and whether that network is Wi-Fi. A
 * null context falls back to the application context taken at construction.
 */
package com.torsavio.smartbaseutils.net.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the device's network connection.
 */
public class NetworkChecker {
    private final Context mContext;

    public NetworkChecker(Context context) {
        // Keeping the application context rather than the one passed in avoids holding on to an
        // activity.
        mContext = context.getApplicationContext();
    }

    private NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) (context != null ? context : mContext)
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both read as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean isOnline(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
