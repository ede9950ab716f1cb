/*
 * Gathers file paths for the dictionary's offline data and OCR files, plus helpers that query the
 * PackageManager. The paths are built once, when the class loads, from the external storage
 * directory and the dictionary ID. The package helpers look up, filter and install packages. Cache
 * size and cache clearing use reflection on PackageManager methods and report through a callback.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;

import com.soldedor.android.classical.base.Callback;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    /**
     * Each dictionary ID gets its own folder under external storage, for example "<storage>/dict7"
     * for ID 7.
     */
    private static final String SDCARD_STORAGE =  Environment.getExternalStorageDirectory() + "/dict" + ConfigProperty.getDictId();
    private static final String TEMP_SDCARD_STORAGE =  Environment.getExternalStorageDirectory() + "/temp_dict";
    private static final String SDCARD_STORAGE_OCR_PICTURE = Environment.getExternalStorageDirectory() + "/dict" +ConfigProperty.getDictId()+"/ocr_pic/";

    public static final String CS_DOMAIN = ConfigProperty.getCsUrl();

    public static final String SERVER_DOMAIN = ConfigProperty.getServerUrl();

    public static final String UC_DOMAIN = ConfigProperty.getUCUrl();

    public static final String DATAPATH = SDCARD_STORAGE+ File.separator;

    /**
     * DATAPATH already ends with a separator, so the result has two in a row, for example
     * ".../dict7//tessdata". java.io.File treats these as one when the path is used.
     */
    public static final String TESSDATA = DATAPATH + File.separator + "tessdata";

    /**
     * These fields are not final, but LANGUAGE_PATH is computed when the class loads. Changing
     * DEFAULT_LANGUAGE afterwards does not change LANGUAGE_PATH.
     */
    public static String DEFAULT_LANGUAGE = "chi_sim";//语言

    public static String DEFAULT_LANGUAGE_NAME = DEFAULT_LANGUAGE + ".traineddata";

    public static String LANGUAGE_PATH = TESSDATA + File.separator + DEFAULT_LANGUAGE_NAME;

    public static String NEW_LANGUAGE_PATH = TESSDATA +File.separator + "chimodel_img.model";

    public PackageUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /* 卡片数据离线包存在sdcard上路径 */
    public static String getSdcardStorage(){
        return SDCARD_STORAGE;
    }

    /* 卡片数据离线包存在sdcard上路径 */
    public static String getTempSdcardStorage(){
        return TEMP_SDCARD_STORAGE;
    }

    /* OCR图片识别存在sdcard上路径 */
    public static String getOcrPicSdcardStorage(){
        return SDCARD_STORAGE_OCR_PICTURE;
    }

    /* OCR识别字库存在sdcard上路径 */
    public static String getOcrTessDataSdcardStorage(){
        return TESSDATA;
    }

    /**
     * 是否可以写入离线包
     *
     * @return
     */
    public static boolean sdcardCanWrite() {
        String root = getSdcardStorage();
        File file = new File(root);
        // Returns true if the path exists, even as a plain file, or if mkdirs can create it.
        // Nothing is actually written to test it.
        return file.exists() ? true : (file.mkdirs() ? true : false);
    }

    /**
     * 是否可以写入ocr识别字库包
     *
     * @return
     */
    public static boolean ocrSdcardCanWrite(){
        String root = getOcrTessDataSdcardStorage();
        File file = new File(root);
        return file.exists() ? true : (file.mkdirs() ? true : false);
    }

    /**
     * 判断系统汉字字库是否已经下载到对应的目录
     */
    public static  boolean checkTraineddataExists(){
        // Only the model file at NEW_LANGUAGE_PATH is checked, not LANGUAGE_PATH.
        File file= new File(NEW_LANGUAGE_PATH);
        return file.exists();
    }

    public static void installPackage(Context context, File file) {
        Intent uninstallIntent = new Intent(Intent.ACTION_VIEW);
        uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The package-archive MIME type makes ACTION_VIEW open the system installer for this file.
        uninstallIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(uninstallIntent);
    }

    public static PackageInfo getPackage(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Returns null when the package is not installed, instead of throwing.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("PackageUtils", "PackageManager.NameNotFoundException", e);
            packageInfo = null;
        }
        return packageInfo;
    }

    public static int getPackageVersion(Context context, String packageName) {
        PackageInfo packageInfo = getPackage(context, packageName);
        // The package must be installed: getPackage returns null otherwise, and this line
        // dereferences it.
        return packageInfo.versionCode;
    }

    @Deprecated
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled = false;
        List<PackageInfo> packages = getAllUserPackages(context);
        if (packages != null) {
            for (PackageInfo packageInfo : packages) {
                if (!packageInfo.applicationInfo.packageName.equals(packageName)) {
                    continue;
                }
                isInstalled = true;
                break;
            }
        }
        return isInstalled;
    }

    public static boolean checkInstall(Context context, String packageName) {
        boolean isInstalled = false;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
            // A package counts as installed only if it declares at least one activity. An
            // installed package with no activities returns false.
            if(null != packageInfo && packageInfo.activities != null && packageInfo.activities.length > 0) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("PackageUtils", "PackageManager.NameNotFoundException", e);
        }
        return isInstalled;
    }

    public static List<PackageInfo> getAllPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        return packages;
    }

    public static List<PackageInfo> getAllSystemPackages(Context context) {
        return getPackages(context, true);
    }

    public static List<PackageInfo> getAllUserPackages(Context context) {
        return getPackages(context, false);
    }

    private static List<PackageInfo> getPackages(Context context, boolean isSystemPackage) {
        List<PackageInfo> packages = getAllPackages(context);
        // Stays null when the installed list is null or empty, so callers get null rather than an
        // empty list.
        List<PackageInfo> filteredPackages = null;
        if (null != packages && packages.size() > 0) {
            filteredPackages = new ArrayList<PackageInfo>();
            for (PackageInfo packageInfo : packages) {
                if (isSystemPackage(packageInfo) == isSystemPackage) {
                    filteredPackages.add(packageInfo);
                }
            }
        }
        return filteredPackages;
    }

    public static boolean isSystemPackage(PackageInfo packageInfo) {
        // FLAG_SYSTEM is bit 0, so the mask gives exactly 1 for system apps and 0 otherwise.
        return 1 == (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM);
    }

    public static String getAppLabel(Context context, PackageInfo packageInfo) {
        PackageManager packageManager = context.getPackageManager();
        String appName = (String) packageManager.getApplicationLabel(packageInfo.applicationInfo);
        return appName;
    }

    public static Drawable getAppIcon(Context context, PackageInfo packageInfo) {
        PackageManager packageManager = context.getPackageManager();
        Drawable appIcon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
        return appIcon;
    }

    public static void getCacheSize(final Context context, final Callback<Long> callback) {
        PackageManager packageManager = context.getPackageManager();
        Method method;
        try {
            // The method is looked up by reflection. Any exception is only logged, and then the
            // callback is never called.
            method = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            method.setAccessible(true);
            method.invoke(packageManager, context.getPackageName(), new IPackageStatsObserver.Stub() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
                    // Runs later, when the system reports the stats, not before getCacheSize
                    // returns.
                    callback.onResult(pStats.cacheSize);
                }
            });
        } catch (Exception ex) {
            Log.i("PackageUtils", "Exception", ex);
        }
    }

    public static void clearCache(final Context context, final Callback<Boolean> callback) {
        PackageManager packageManager = context.getPackageManager();
        try {
            Method method = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
            // Asks the system to free the whole size of the data partition minus one byte. That
            // requests as much space as possible, so cached files of installed apps are removed.
            // The callback gets the success flag.
            method.invoke(packageManager, getEnvironmentSize() - 1, new IPackageDataObserver.Stub() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                    callback.onResult(succeeded);
                }
            });
        } catch (Exception e) {
            Log.i("PackageUtils", "Exception", e);
        }
    }

    public static long getEnvironmentSize() {
        long remaining = 0;
        File dataDir = Environment.getDataDirectory();
        if (dataDir != null) {
            String dataPath = dataDir.getPath();
            StatFs stat = new StatFs(dataPath);
            // Both factors are widened to long before multiplying. For example, 4096-byte blocks
            // times 16,000,000 blocks is about 65 GB, which would overflow an int. The value is
            // the partition's total size, not its free space.
            long dataTotal = ((long) stat.getBlockSize()) * ((long) stat.getBlockCount());
            remaining = dataTotal;
        }
        return remaining;
    }

    public static String getVersion(Context context) {
        // Returns an empty string if the lookup fails.
        String packageVersionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            packageVersionName = packageInfo.versionName;
        } catch (Exception e) {
            Log.i("PackageUtils", "Exception", e);
        }
        return packageVersionName;
    }
}
