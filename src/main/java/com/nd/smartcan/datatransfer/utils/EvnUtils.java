/*
 * Reports whether external storage is mounted and whether there is a connected network.
 */
package com.nd.smartcan.datatransfer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Checks of the environment a transfer needs: a writable external storage and a network.
 */
public final class EvnUtils {

    private EvnUtils() {
    }

    public static boolean isSdCanWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context, a missing connectivity service or no active network all count as no
        // network.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // The active network must be connected, not only present.
        return info != null && info.isConnected();
    }
}
