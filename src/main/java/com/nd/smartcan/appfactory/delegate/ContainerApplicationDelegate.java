/*
 * Provides startup helpers for a container application. quickStart detects ":mini" processes.
 * needWait, installFinish and waitForDexopt coordinate across processes through a multi-process
 * SharedPreferences flag: one process starts a loading activity and polls until another process
 * has stored the current "versionCode + package name" value, or until 10 s pass. Separately, it
 * parses java.vm.version once at class load to decide whether the VM supports multidex natively.
 */
package com.nd.smartcan.appfactory.delegate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.Tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContainerApplicationDelegate {
    private static final String TAG = "ContainerApplicationDelegate";

    /**
     * Serves both as the suffix of the preferences file name and as the key inside that file.
     */
    private static final String KEY_DEX2_SHA1 = "nd_appfactory_dex_sha";

    private ContainerApplicationDelegate() {
    }

    /**
     * Matches ":mini" anywhere in the process name. An empty or null name counts as not mini.
     */
    public static boolean quickStart(Context context) {
        String processName = getCurProcessName(context);
        Log.d("loadDex", "processName : " + processName);
        boolean isMini = false;
        if (!TextUtils.isEmpty(processName) && processName.contains(":mini")) {
            Log.d("loadDex", ":mini start!");
            isMini = true;
        }
        return isMini;
    }

    /**
     * Returns true until the stored value equals the current flag. A null flag from a failed
     * package lookup never equals the stored string, so in that case the caller waits until it
     * gives up.
     */
    public static boolean needWait(Context context) {
        String flag = get2thDexSHA1(context);
        Log.d("loadDex", "dex2-sha1 " + flag);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + KEY_DEX2_SHA1, Context.MODE_MULTI_PROCESS);
        String saveValue = sp.getString(KEY_DEX2_SHA1, "");
        return !saveValue.equals(flag);
    }

    /**
     * Returns the version code joined to the package name. For example, 42 and "com.example.app"
     * give "42com.example.app". Returns null if the package info lookup throws.
     */
    public static String get2thDexSHA1(Context context) {
        Log.w("appPerformance", " begin app  get2thDexSHA1 ");
        String file = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            file = pi.versionCode + context.getPackageName();
            Log.w("appPerformance", " end app  get2thDexSHA1 define file " + file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static void installFinish(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + KEY_DEX2_SHA1, Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the value is saved before this returns and a process
        // polling needWait can see it.
        sp.edit().putString(KEY_DEX2_SHA1, get2thDexSHA1(context)).commit();
    }

    public static String getCurProcessName(Context context) {
        return Tools.getCurProcessName(context);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because base may not be an Activity context. The loop then
     * polls every 200 ms and stops as soon as needWait is false, or returns once 10000 ms have
     * passed. An interrupt is printed and polling continues.
     */
    public static void waitForDexopt(Context base, String LoadDexActivityName) {
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(base.getPackageName(), LoadDexActivityName);
        intent.setComponent(componentName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        base.startActivity(intent);
        long startWait = System.currentTimeMillis();
        long waitTime = 10000;
        while (needWait(base)) {
            try {
                long nowWait = System.currentTimeMillis() - startWait;
                Log.d("loadDex", "wait ms :" + nowWait);
                if (nowWait < waitTime) {
                    Thread.sleep(200);
                } else {
                    return;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Computed once, when the class is initialized, from the running VM's version string.
     */
    public static final boolean IS_VM_MULTIDEX_CAPABLE = isVMMultidexCapable(System
            .getProperty("java.vm.version"));

    private static boolean isVmMultidexCapable() {
        return IS_VM_MULTIDEX_CAPABLE;
    }

    private static final int VM_WITH_MULTIDEX_VERSION_MAJOR = 2;
    private static final int VM_WITH_MULTIDEX_VERSION_MINOR = 1;

    /**
     * The whole string must match "major.minor" with an optional ".patch". "2.1.0" gives true,
     * "1.6.0" gives false, and "2.1.0-x" does not match and gives false. Null input, or digits too
     * long to parse as int, also give false.
     */
    public static boolean isVMMultidexCapable(String versionString) {
        boolean isMultidexCapable = false;
        if (versionString != null) {
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)(\\.\\d+)?").matcher(
                    versionString);
            if (matcher.matches()) {
                try {
                    int major = Integer.parseInt(matcher.group(1));
                    int minor = Integer.parseInt(matcher.group(2));
                    isMultidexCapable = major > VM_WITH_MULTIDEX_VERSION_MAJOR
                            || (major == VM_WITH_MULTIDEX_VERSION_MAJOR
                            && minor >= VM_WITH_MULTIDEX_VERSION_MINOR);
                } catch (NumberFormatException e) {
                    // let isMultidexCapable be false
                }
            }
        }
        Log.i("ContainerApplication", "VM with version " + versionString +
                (isMultidexCapable ? " has multidex support" : " does not have multidex support"));
        return isMultidexCapable;
    }

}
