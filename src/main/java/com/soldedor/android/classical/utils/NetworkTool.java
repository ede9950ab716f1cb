/*
 * Reads the system ConnectivityManager to report whether a network is active, whether it is
 * connected, and whether it is Wi-Fi.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 网络状态工具
 *
 */
public class NetworkTool {

    public NetworkTool() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取网络状态
     *
     * @param context
     * @return
     */
    public static NetworkInfo getActivieNetworkInfo(Context context) {
        // getActiveNetworkInfo returns null when no network is active. Both checks below treat
        // null as "no".
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        return activeNetworkInfo;
    }

    /**
     * 网络是否连接
     *
     * @param context
     * @return
     */
    public static boolean networkAvailable(Context context) {
        NetworkInfo networkInfo = getActivieNetworkInfo(context);
        // An active network that is still connecting counts as unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 判断是否是wifi
     *
     * @param context
     * @return
     */
    public static boolean isWifi(Context context) {
        NetworkInfo activeNetworkInfo = getActivieNetworkInfo(context);
        // Only the type is checked, so Wi-Fi that is still connecting still returns true.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
