/*
 * Caches app information in static fields: resolveAppKey and resolveAppInfo fill them, and the
 * getters return whatever was stored, null or zero before those calls. Both the key and the
 * channel fall back to the manifest through metaData, which reads the application's meta-data
 * bundle.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.cloudatlas.log.LogProxy;

/**
 * The app's key, package, version, name and channel, read once at init. A key or channel not
 * given in code comes from the manifest meta-data CLOUD_ATLAS_APPKEY or CLOUD_ATLAS_CHANNEL.
 */
public final class AppInfoResolver {
    private static final String META_APPKEY = "CLOUD_ATLAS_APPKEY";
    private static final String META_CHANNEL = "CLOUD_ATLAS_CHANNEL";

    private static String sAppKey;
    private static String sPackageName;
    private static String sVersionName;
    private static int sVersion;
    private static String sAppName;
    private static String sChannelId;

    private AppInfoResolver() {
    }

    /**
     * @return the key in use, or null when neither the caller nor the manifest gives one
     */
    public static String resolveAppKey(Context context, String appKey) {
        // An empty or null argument counts as not given, so passing "" reads the manifest; the
        // result overwrites any earlier key, even with null.
        sAppKey = !TextUtils.isEmpty(appKey) ? appKey : metaData(context, META_APPKEY);
        if (sAppKey == null) {
            LogProxy.e("No app key for CloudAtlas");
        }
        return sAppKey;
    }

    public static void resolveAppInfo(Context context) {
        sPackageName = context.getPackageName();
        try {
            PackageManager pm = context.getPackageManager();
            // If the package cannot be found, the version, version name and app name keep their
            // previous values; the package name is already set.
            PackageInfo info = pm.getPackageInfo(sPackageName, 0);
            sVersionName = info.versionName;
            sVersion = info.versionCode;
            CharSequence label = context.getApplicationInfo().loadLabel(pm);
            sAppName = label == null ? null : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            LogProxy.e("Can not read package info", e);
        }
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            // String.valueOf accepts any meta-data type, so an integer value such as 1234 in the
            // manifest comes back as "1234".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static String getVersionName() {
        return sVersionName;
    }

    public static int getVersion() {
        return sVersion;
    }

    public static String getAppName() {
        return sAppName;
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }

    /**
     * The channel set in code, else the manifest's.
     */
    public static String getChannelId(Context context) {
        // Read lazily and cached: while the channel is null it is looked up again on each call
        // with a context, and a later setChannelId still wins, since it replaces the cached value.
        if (sChannelId == null && context != null) {
            sChannelId = metaData(context, META_CHANNEL);
        }
        return sChannelId;
    }
}
