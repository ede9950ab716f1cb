/*
 * Static queries about the device and the running app. Most reach the Android Context through
 * SdkManager.sharedManager().getApp(), covering connectivity, keyguard state, running services,
 * foreground status, tablet screen size and a device-derived UUID. Small date, file-extension and
 * locale helpers sit alongside them. isNetworkAvailable, isScreenLock and isServiceWorked return
 * false when no app is registered. isAppOnForeground combines isScreenLock with getActivePackages,
 * which picks a pre- or post-Lollipop ActivityManager query by API level.
 */
package com.nd.smartcan.datalayer.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

/**
 * <p>Title: SdkEnvironment</p>
 * <p>Description: 获取程序运行环境的基本信息</p>
 */
public class SdkEnvironment {

    private final static String TAG = "SdkEnvironment";

    /**
     * 检查网络是否已连接
     *
     * @return
     */
    public static boolean isNetworkAvailable() {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) SdkManager.sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Only the active network is checked; with no active network the result is false.
                return info.isConnected();
            }

        }
        return false;
    }

    /**
     * 判断屏幕是否锁住
     *
     * @return
     */
    public static boolean isScreenLock() {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return false;
        }
        KeyguardManager mKeyguardManager = (KeyguardManager) SdkManager.sharedManager().getApp()
                .getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, such as when the lock screen is shown.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        }
        return false;
    }

    /**
     * 根据类型 yyyy-MM-dd HH:mm:ss 来将Date转成String
     *
     * @param date
     * @return
     */
    public static String formatDateTime(Date date) {
        return formatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 根据参数所指定类型来将Date转成String
     *
     * @param date
     * @param formatstring
     * @return
     */
    public static String formatDateTime(Date date, String formatstring) {
        // A new SimpleDateFormat per call, because instances are not thread-safe and this method
        // may be called from several threads.
        SimpleDateFormat format = new SimpleDateFormat(formatstring);
        return format.format(date);
    }

    /**
     * 得到文件的扩展名
     *
     * @param p_file 传进来的文件名
     * @return 返回比如gif等
     */
    public static String getFileExt(final String p_file) {
        String p_fileExt = "";
        if (TextUtils.isEmpty(p_file)) {
            return p_fileExt;
        }
        // The last dot decides: "a.tar.gz" gives "gz", "photo" gives "", and "name." gives "".
        int i = p_file.lastIndexOf(".");
        if (i == -1) {
            return p_fileExt;
        }
        p_fileExt = p_file.substring(i + 1);
        return p_fileExt;
    }

    /**
     * 判断外存是否存在
     *
     * @return
     */
    public static boolean isSdcardExist() {
        return Tools.isSDCardExist();
    }

    /**
     * 获得UUID
     *
     * @return 成功则返回，失败则返回空字符串
     */
    public static String getUUID() {

        // Any exception in the block, including a missing app, leaves this empty string as the
        // result.
        String uniqueId = "";
        try {
            Context context = SdkManager.sharedManager().getApp().getApplicationContext();
            String tmDevice = Tools.getPhoneIMEIorESN(context);
            String tmSerial = Tools.getPhoneSimSerialNumber(context);
            // Prefixing "" turns a null ANDROID_ID into the text "null", so hashCode below cannot
            // throw on it.
            String androidId = "" + Settings.Secure.getString(SdkManager.sharedManager().getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The high 64 bits come from the ANDROID_ID hash, and the low 64 bits from the
            // device-id hash shifted into the top half ORed with the SIM serial hash. If either
            // Tools call returns null, hashCode throws and the catch yields "".
            UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueId = deviceUuid.toString();
        } catch (Exception e) {
            Logger.w(SdkEnvironment.class, "" + e.getMessage());
        }
        Log.d("debug", "uuid=" + uniqueId);
        return uniqueId;

    }

    /**
     * 根据上下文信息来判断设备是否为平板
     *
     * @return
     */
    @SuppressLint("NewApi")
    public static boolean isTabletDevice() {


        // Below Honeycomb the answer is always false. Above it, isLayoutSizeAtLeast is looked up
        // reflectively and asked about XLARGE screens, and any reflection failure also gives
        // false.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {  // honeycomb
            Configuration con = SdkManager.sharedManager().getApp().getResources().getConfiguration();
            Method mIsLayoutSizeAtLeast;
            try {
                mIsLayoutSizeAtLeast = con.getClass().getMethod("isLayoutSizeAtLeast", int.class);
                return (Boolean) mIsLayoutSizeAtLeast.invoke(con, Configuration.SCREENLAYOUT_SIZE_XLARGE);
            } catch (Exception x) {
                x.printStackTrace();
            }
            return false;
        }
        return false;
    }

    /**
     * @Title: getLanguage
     * @Description: 获取当前使用语言
     * @param
     * @return String
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 判断Service是否存活
     *
     * @param className Service全名
     * @return
     */
    public static boolean isServiceWorked(String className) {
        if (SdkManager.sharedManager().getApp() != null) {

            ActivityManager manager = (ActivityManager) SdkManager.sharedManager().getApp()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 30 running services returned are searched, so a service outside them
            // is reported as not running.
            ArrayList<ActivityManager.RunningServiceInfo> runningService = (ArrayList<ActivityManager.RunningServiceInfo>) manager
                    .getRunningServices(30);
            for (int i = 0; i < runningService.size(); i++) {
                // The match is on the full class name and is case-sensitive.
                if (runningService.get(i).service.getClassName().toString().equals(className)) {
                    return true;
                }
            }

        } else {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
        }
        return false;
    }

    /**
     * 判断SDK程序是否在前台运行
     *
     * @return
     */
    public static boolean isAppOnForeground() {
        // A locked screen returns false without querying processes. Otherwise only
        // activePackages[0] is compared with this app's package.
        if (!isScreenLock()) {
            try {
                final String[] activePackages = getActivePackages();
                final String packageName = SdkManager.sharedManager().getApp().getApplicationContext().getPackageName();
                // On the Lollipop path the array comes from a HashSet, so with several foreground
                // packages the one at index 0 is not defined. A null or empty array throws, and
                // the catch returns false.
                if (TextUtils.equals(activePackages[0], packageName)) {
                    return true;
                }
            } catch (Exception e) {
                Logger.w(TAG, "isAppOnForeground:" + e.getMessage());
            }
        }
        return false;
    }

    /**
     * Android 5.0 之前获取正在前端活动的应用
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    private static String[] getActivePackagesKitkatWatch() {

        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return null;
        }

        final ActivityManager activityManager = (ActivityManager) SdkManager.sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the most recent task; this assumes getRunningTasks returns at
        // least one entry.
        final List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
        final ComponentName componentName = taskInfo.get(0).topActivity;
        final String[] activePackages;
        activePackages = new String[]{componentName.getPackageName()};
        return activePackages;
    }

    /**
     * Android 5.0 及以后获取正在前台活动的应用
     *
     * @return
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String[] getActivePackagesLollipop() {
        if (SdkManager.sharedManager().getApp() == null) {
            Logger.w(TAG, "SdkManager.sharedManager().getApp() == null");
            return null;
        }

        final ActivityManager activityManager = (ActivityManager) SdkManager.sharedManager().getApp().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        final Set<String> activePackages = new HashSet<>();
        final List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // Gathers every package hosted by a foreground-importance process; the set removes
            // duplicates when processes share packages.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
            }
        }

        return activePackages.toArray(new String[activePackages.size()]);
    }

    private static String[] getActivePackages() {
        // Lollipop and later use the running-process query; earlier levels use the running-task
        // query.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? getActivePackagesLollipop() : getActivePackagesKitkatWatch();
    }

    /**
     * @return true :has map lib;false:has no map lib;
     * @Description: 判断SDK程序中是否存在地图相关的类文件
     */
    public static boolean checkHasMapLib() {
        try {
            // Only checks whether the Maps class can be found and loaded. Failure to find it is
            // logged and returns false.
            Class.forName("com.google.android.maps.MapActivity");
            return true;
        } catch (Exception ex) {
            Logger.w(SdkEnvironment.class, "has no map lib");
            return false;
        }
    }

}
