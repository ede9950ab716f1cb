/*
 * Two static helpers that take an Android Context. One reports whether the active network is
 * available. The other walks ContextWrapper base contexts until it reaches an Activity.
 */
package com.nd.pbl.startup.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtil {

    public static boolean judgeNetWorkStatus(Context ctx) {
        if (ctx == null) {
            return false;
        }
        boolean isConn = false;
        // Goes through the application context, so any Context works. A missing service or no
        // active network leaves the result false.
        ConnectivityManager conManager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (conManager != null) {
            networkInfo = conManager.getActiveNetworkInfo();
        }
        if (networkInfo != null) {
            isConn = networkInfo.isAvailable();
        }
        return isConn;
    }

    /**
     * 获取当前Activity
     *
     * @param context 上下文
     * @return Activity
     */
    public static Activity getActivity(Context context) {
        if (null == context)
            return null;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Unwraps one wrapper layer per call, so a wrapper around an Activity returns that
        // Activity. A context that is neither an Activity nor a wrapper ends in null.
        if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }
}
