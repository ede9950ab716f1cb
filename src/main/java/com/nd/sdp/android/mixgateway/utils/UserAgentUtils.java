/*
 * Builds a user-agent string from the app label, version name and code, device model, SDK level
 * and Android release. Screen resolution is added when the context is an Activity. Text parts go
 * through Uri.encode so spaces and other characters cannot break the format. Any exception yields
 * an empty string. The version helpers fall back to 0 or an empty name when the package cannot be
 * found.
 */
package com.nd.sdp.android.mixgateway.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Locale;

/**
 * for user agent
 */
public class UserAgentUtils {

    /**
     * 获取maf grade的userAgent
     */
    public static String getMafUserAgent(Context context) {

        String result = "";
        try {
            // If the label is not a string resource, labelRes is 0 and the lookup throws; the
            // catch then returns an empty result.
            String applicationName = context.getString(context.getApplicationInfo().labelRes);
            //获取appName
            applicationName = Uri.encode(applicationName);
            //获取手机的机型
            String model = Uri.encode(Build.MODEL);
            //使用VersionCode
            int versionCode = getVersionCode(context);
            //获取versionName
            String versionName = Uri.encode(getVersionName(context));
            //获取Android Version
            String androidVersion = Uri.encode("Android " + Build.VERSION.RELEASE);

            // Only an Activity gives access to a window manager here, so other contexts leave the
            // resolution out.
            if (context instanceof Activity) {
                //获取分辨率
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                String resolution = Uri.encode(String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels));
                // For example, label "My App", version "1.2", code 12, model "X1", SDK 30, Android
                // 11 and a 1080 by 2340 screen give "My%20App/1.2 12
                // (X1;30;Android%2011;1080*2340)".
                result = String.format(Locale.ENGLISH,
                        "%s/%s %d (%s;%d;%s;%s)",
                        applicationName, versionName, versionCode, model, Build.VERSION.SDK_INT, androidVersion, resolution);
            } else {
                result = String.format(Locale.ENGLISH,
                        "%s/%s %d (%s;%d;%s)",
                        applicationName, versionName, versionCode, model, Build.VERSION.SDK_INT, androidVersion);

            }
        } catch (Exception e) {
            Log.e("MixGateway", "getMafUserAgent:" + e.getMessage());
        }
        return result;
    }

    /**
     * 获取 VersionCode
     */
    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取 VersionName
     */
    public static String getVersionName(Context context) {
        // Stays empty when the package lookup fails.
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
