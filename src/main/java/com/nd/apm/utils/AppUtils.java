/*
 * Collects app, system and device details for APM reports and caches each in a static string after
 * the first lookup. Every cached getter checks its cache with TextUtils.isEmpty, so a value that
 * resolves to an empty string is looked up again on the next call. The package-based getters read
 * through PackageManager and return fixed fallbacks when the context is null. isWifi is the only
 * public method without a cache and reads the active network type on each call.
 */
package com.nd.apm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.DeviceUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * <p/>
 * Desc ${apm上传信息的时候需要获取的应用、系统和设备信息，如项目的版本信息}
 */
public class AppUtils {
    private static String system_version = "";
    private static String app_version = "";
    private static String app_version_name = "";
    private static String build_version = "";
    private static String app_name = "";
    private static String app_package_name = "";
    private static String device_id = "";

    public AppUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isWifi(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when the service is missing, no network is active, or the active network
        // is not Wi-Fi.
        if(cm!=null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getType()==ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    public static String getSystemVersion() {
        if (TextUtils.isEmpty(system_version)) {
            system_version = android.os.Build.VERSION.RELEASE;
        }
        return system_version;
    }

    public static String getAppVersion(Context context) {
        if (TextUtils.isEmpty(app_version)) {
            try {
                PackageInfo info = getPackageInfo(context);
                // A null context gives a null PackageInfo and caches "-1"; if the lookup throws,
                // the cache stays empty and the next call tries again.
                app_version = info != null ? String.valueOf(info.versionCode) : "-1";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return app_version;
    }

    public static String getAppVersionName(Context context) {
        if (TextUtils.isEmpty(app_version_name)) {
            try {
                PackageInfo info = getPackageInfo(context);
                // String.valueOf turns a null versionName into the text "null" rather than the
                // "unknown" fallback.
                app_version_name = info != null ? String.valueOf(info.versionName) : "unknown";
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return app_version_name;
    }

    public static String getBuildVersion() {
        if (TextUtils.isEmpty(build_version)) {
            int version = android.os.Build.VERSION.SDK_INT;
            build_version = String.valueOf(version);
        }
        return build_version;
    }

    public static String getAppName(@NonNull Context context) throws PackageManager.NameNotFoundException {
        // Despite @NonNull, a null context is handled here and returns "" without touching the
        // cache.
        if (context==null){
            return "";
        }
        if (TextUtils.isEmpty(app_name)) {
            PackageManager pm = context.getPackageManager();
            // A missing package throws NameNotFoundException out to the caller instead of being
            // caught as in the version getters.
            ApplicationInfo applicationInfo = pm.getApplicationInfo(
                    context.getPackageName(), 0);
            app_name = applicationInfo != null ? (String) pm.getApplicationLabel(applicationInfo) : "";
        }
        return app_name;
    }

    public static String getAppPackageName(@NonNull Context context) {
        if (TextUtils.isEmpty(app_package_name)) {
            if(context!=null){
                // An empty package name is stored as "", which still counts as empty, so the next
                // call asks the context again.
                if(TextUtils.isEmpty(context.getPackageName())){
                    app_package_name="";
                }else {
                    app_package_name = context.getPackageName();
                }
            }else {
                app_package_name="";
            }
        }
        return app_package_name;
    }

    private static PackageInfo getPackageInfo(@NonNull Context context) throws PackageManager.NameNotFoundException {
        return context==null?null:context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getDeviceID(@NonNull Context context) {
        if (TextUtils.isEmpty(device_id)) {
            // The UUID is fetched once per process unless DeviceUtils returns an empty string, in
            // which case it is fetched again next time.
            device_id = DeviceUtils.getDeviceUUID(context, false);
        }
        return device_id;
    }
}
