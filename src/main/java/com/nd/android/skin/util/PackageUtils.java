/*
 * Package helpers. One reads a context's theme resource id through the hidden Context method
 * getThemeResId by reflection. The other reads the package name of an APK file at a path through
 * PackageManager.getPackageArchiveInfo.
 */
package com.nd.android.skin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Method;

public class PackageUtils {

    public PackageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int getOriginalThemeId(Context context) {
        // Stays 0 if the reflective lookup or call fails.
        int mOptionBackgroundId = 0;
        try {
            //hidden API accessed by reflection, please use carefully.
            Method mGetThemeResId = Context.class.getDeclaredMethod("getThemeResId");
            mGetThemeResId.setAccessible(true);
            // Any failure, such as a missing method, denied access or a null context, is caught
            // and printed, and 0 is returned.
            mOptionBackgroundId = (Integer) mGetThemeResId.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mOptionBackgroundId;
    }

    /**
     * get package name for specific package
     * @param context context
     * @param packagePath path
     * @return package name
     */
    public static String getPackageName(Context context, String packagePath) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(packagePath, PackageManager.GET_ACTIVITIES);
        return packageInfo.packageName;
    }
}
