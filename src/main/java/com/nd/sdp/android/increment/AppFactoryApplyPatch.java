/*
 * Loads the native merge library once, during class initialization, and records whether that
 * worked. The native method merges an old APK and a patch into a new APK. Callers check
 * canUseNative before applyPatch, because the native method cannot run without the loaded library.
 */
package com.nd.sdp.android.increment;

import com.nd.sdp.imapp.fix.Hack;

public final class AppFactoryApplyPatch {

    /**
     * 动态库的名字
     */
    public static final String INCREMENTAL_UPDATES_APP_FACTORY = "IncrementalUpdatesAppFactoryXdelta3";

    private static final boolean sCanUseNative;

    static {
        boolean loadSuccess = false;
        // Catching Throwable lets a missing or incompatible library (UnsatisfiedLinkError) leave
        // sCanUseNative false instead of failing class initialization.
        try {
            System.loadLibrary(INCREMENTAL_UPDATES_APP_FACTORY);
            loadSuccess = true;
        } catch (Throwable e) {
        }
        sCanUseNative = loadSuccess;
    }

    public AppFactoryApplyPatch() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean canUseNative() {
        return sCanUseNative;
    }

    /**
     * 根据旧的apk文件和补丁包进行合并,生成新的apk文件
     *
     * @param oldApkPath 旧的apk路径
     * @param patchPath  补丁包路径
     * @param newApkPath 新的apk路径
     */
    public static native int applyPatch(String oldApkPath, String patchPath, String newApkPath);
}
