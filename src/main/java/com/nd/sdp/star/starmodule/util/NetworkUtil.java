/*
 * Reports whether the application context has an active network that is connected. It returns
 * false when there is no context, no connectivity service or no active network.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 网络状态：应用上下文下是否有已连接的网络
 */
public class NetworkUtil {
    public static boolean isNetworkConnected() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
