/*
 * Connectivity check that returns false instead of throwing when the context or the service is
 * missing.
 */
package com.nd.sdp.android.ndpayment.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetworkUtil {
    /**
     * True when the device has a connected network.
     */
    public static boolean checkNetWorkState(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as offline.
        return info != null && info.isConnected();
    }
}
