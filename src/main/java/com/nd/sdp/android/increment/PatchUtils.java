/*
 * Rebuilds a new APK from the installed APK plus a patch file, using the native merge in
 * AppFactoryApplyPatch. The three-argument patch finds the installed APK through the package
 * manager and copies it beside the patch file. It then hands off to the four-argument patch, which
 * validates again, runs the merge and deletes the patch and the old-APK copy. Every failing check
 * logs a warning and returns false rather than throwing.
 */
package com.nd.sdp.android.increment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 增量更新工具类
 */
public final class PatchUtils {

    private PatchUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取已安装apk的可用路径
     *
     * @param ctx 上下文
     * @return apk的可用路径, 如果不可用或者没有安装, 直接返回""
     */
    public static String getInstalledApkPath(Context ctx) {
        String packageName = ctx.getPackageName();
        // Scans every installed application for the entry whose package name equals this context's
        // own. It returns that entry's sourceDir only if the file exists; otherwise it returns "".
        List<ApplicationInfo> apks = ctx.getPackageManager().getInstalledApplications((PackageManager.GET_META_DATA));
        if (null != apks) {
            for (ApplicationInfo apk : apks) {
                if (packageName.equals(apk.packageName)) {
                    String apkPath = apk.sourceDir;
                    File apkFile = new File(apk.sourceDir);
                    if (!apkFile.exists()) {
                        apkPath = "";
                    }
                    return apkPath;
                }
            }
        }
        return "";
    }

    /**
     * 判断sd是否可写
     *
     * @return true可写
     */
    public static boolean isSdCanWrite() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 拷贝文件
     *
     * @param fromFile  源文件
     * @param toFile    目标文件
     * @param rewrite 是否覆盖已存在的目标文件
     * @throws IOException
     */
    public static void copyFile(File fromFile, File toFile, boolean rewrite) throws IOException {
        // Creates any missing parent directories so that opening the output stream does not fail
        // on a missing folder.
        if (!toFile.getParentFile().exists()) {
            toFile.getParentFile().mkdirs();
        }
        if (toFile.exists() && rewrite) {
            toFile.delete();
        }
        FileInputStream fisfrom = new FileInputStream(fromFile);
        FileOutputStream fosto = new FileOutputStream(toFile);
        // The file is copied in 4096-byte chunks.
        byte bt[] = new byte[1024 * 4];
        int c;
        // read returns -1 at end of file, which ends the loop.
        while ((c = fisfrom.read(bt)) > 0) {
            fosto.write(bt, 0, c); //将内容写到新文件当中
        }
        fisfrom.close();
        fosto.close();
    }

    /*
      * 将已安装的apk拷贝到补丁包所在目录,
	  * 再与补丁包合并,生成新的apk文件
	  * patchPath:补丁包路径
	  * newApkPath:新apk存放路径
	  */
    public static boolean patch(Context ctx, String patchPath, String newApkPath) {
    	boolean hasOK = false;
    	//检测数据合法性
        if(null == ctx || TextUtils.isEmpty(patchPath) || TextUtils.isEmpty(newApkPath)) {
            return hasOK;
        }      
        //检测sdcard是否可写
        if(!isSdCanWrite()) {
        	Logger.w("PatchUtils", "sdcard can not write");
        	return hasOK;
        }
        //检测本地是否支持native功能
        if(!AppFactoryApplyPatch.canUseNative()) {
        	Logger.w("PatchUtils", "can not use AppFactoryApplyPatch!!!");
        	return hasOK;
        }
        File patchF = new File(patchPath);
        //检测patch是否存在
        if(!patchF.exists()) {
        	Logger.w("PatchUtils", "patch error:补丁包不存在!");
        	return hasOK;
        }
        // An empty result means the package was not found or its APK file is missing.
        String oldApkPath = getInstalledApkPath(ctx);
        if(TextUtils.isEmpty(oldApkPath)) {
        	Logger.w("PatchUtils", "patch error: 获取系统安装包失败！");
        	return hasOK;
        }
        File oldApk = new File(oldApkPath);
    	// The copy keeps the installed APK's file name but sits in the patch's directory; e.g.
    	// patch /sdcard/up/p.diff and installed .../base.apk give /sdcard/up/base.apk. The merge
    	// works on this copy, so the later deletion of the "old apk" removes the copy, never the
    	// installed file.
    	File newPatchF = new File(patchF.getParent(), oldApk.getName());
    	//如果有原来的,先删除
    	if(newPatchF.exists()) {
            newPatchF.delete();
        }
        try {
        	 copyFile(oldApk, newPatchF, true);
        }catch(IOException e) {
        	Logger.w("PatchUtils", "patch error: " + e.getMessage());
        	return hasOK;
        }
        // The four-argument overload repeats the checks, then merges and cleans up.
        return patch(ctx, newPatchF.getAbsolutePath(), patchPath, newApkPath);
    }
    /**
     * Validates all three paths, storage state, native support and file existence before merging.
     * Each failure returns false.
     */
    public static boolean patch(Context ctx, String oldApkPath, String patchPath, String newApkPath) {
    	boolean hasOK = false;
    	//检测数据合法性
        if(null == ctx || TextUtils.isEmpty(patchPath) 
        		|| TextUtils.isEmpty(newApkPath) || TextUtils.isEmpty(oldApkPath)) {
            return hasOK;
        }      
        //检测sdcard是否可写
        if(!isSdCanWrite()) {
        	Logger.w("PatchUtils", "sdcard can not write");
        	return hasOK;
        }
        //检测本地是否支持native功能
        if(!AppFactoryApplyPatch.canUseNative()) {
        	Logger.w("PatchUtils", "can not use AppFactoryApplyPatch!!!");
        	return hasOK;
        }
        File patchF = new File(patchPath);
        //检测patch是否存在
        if(!patchF.exists()) {
        	Logger.w("PatchUtils", "patch error:补丁包不存在!");
        	return hasOK;
        }
        File oldApkF = new File(oldApkPath);
        if(!oldApkF.exists()) {
        	Logger.w("PatchUtils", "patch error:旧apk包不存在!");
        	return hasOK;
        }
        File newF = new File(newApkPath);
        //如果有原来的,先删除
        if(newF.exists()) {
            newF.delete();
        }
        try {
            // Success here means the call threw no Java exception; the int returned by the native
            // merge is not examined.
            AppFactoryApplyPatch.applyPatch(oldApkF.getAbsolutePath(), patchF.getAbsolutePath(), newF.getAbsolutePath());
        } catch(Exception e) {
        	//有错误直接删除补丁包和旧包
        	patchF.delete();
        	oldApkF.delete();
        	Logger.w("PatchUtils", "patch error: " + e.getMessage());
        	return hasOK;
        }
        //删除补丁包和旧包
        patchF.delete();
        oldApkF.delete();
        hasOK = true;
        return hasOK;
    }
}
