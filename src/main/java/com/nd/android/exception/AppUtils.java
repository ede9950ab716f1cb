/*
 * Reads the app's label, version name and version code from PackageManager and keeps each in a
 * static field, so later calls skip the lookup. A lookup that fails, or that gets a null context,
 * leaves the field at its initial value, so the next call tries again.
 */
package com.nd.android.exception;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

public class AppUtils {

    private static String TAG = "AppUtils";

    /**
     * Starts at -1, so getAppVersionCode fetches again while the value is zero or below. It
     * returns -1 for as long as every lookup fails.
     */
    private static int appVersionCode = -1;
    /**
     * Empty means not yet loaded. A null versionName is stored and returned as null, then fetched
     * again on the next call, because TextUtils.isEmpty treats null as empty.
     */
    private static String appVersionName = "";
    private static String appName = "";

    /**
     * 获取应用名称
     *
     * @param context
     * @return 应用名称
     */
    public static String getAppName(@NonNull Context context) {
        // Checked even though the parameter is @NonNull, because the annotation is not enforced at
        // runtime. The result is "" and nothing is cached.
        if (context == null) {
            Log.e(TAG, "context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u83b7\u53d6\u5e94\u7528\u540d\u79f0");
            return "";
        }

        if (TextUtils.isEmpty(appName)) {
            // Only NameNotFoundException is caught. When it occurs, appName stays empty and the
            // caller gets "".
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(TAG, "PackageManager.NameNotFoundException, e = " + e.getMessage());
            }
        }

        return appName;
    }

    /**
     * 获取PackageInfo
     *
     * @param context
     * @return PackageInfo
     */
    private static PackageInfo getPackageInfo(@NonNull Context context) {
        if (context == null) {
            Log.e(TAG, "context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u83b7\u53d6\u5e94\u7528\u7248\u672c");
            return null;
        }

        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 ask for no extra package data; only the version fields are read from the
            // result.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "PackageManager.NameNotFoundException, e = " + e.getMessage());
        }

        return packageInfo;
    }

    /**
     * 获取应用版本名称
     *
     * @param context
     * @return 应用版本名称
     */
    public static String getAppVersionName(@NonNull Context context) {
        if (TextUtils.isEmpty(appVersionName)) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null) {
                appVersionName = packageInfo.versionName;
            }
        }
        return appVersionName;
    }

    /**
     * 获取应用版本码
     *
     * @param context
     * @return 应用版本码
     */
    public static int getAppVersionCode(@NonNull Context context) {
        // Example: the first call sees -1 and loads, say, 12 from PackageInfo; later calls return
        // 12 with no lookup.
        if (appVersionCode <= 0) {
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null) {
                appVersionCode = packageInfo.versionCode;
            }
        }
        return appVersionCode;
    }
}
