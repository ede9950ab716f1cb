/*
 * Reads this app's version name and code from the package manager through one shared instance.
 * When the package info cannot be found it returns an empty name and code 0.
 */
package com.torsavio.smartbaseutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public final class ApkHelper {

    private static final ApkHelper INSTANCE = new ApkHelper();

    private ApkHelper() {
    }

    public static ApkHelper getInstance() {
        return INSTANCE;
    }

    public String getVersionName(Context context) {
        PackageInfo info = info(context);
        return info == null ? "" : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = info(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo info(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which already holds both version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
