/*
 * Static helpers for the update flow: network checks, building the update request address,
 * deciding where downloaded packages are stored, checking them by length and MD5, and merging an
 * incremental patch into a full package. A local path is the prefix from getDownloadPath plus a
 * name built from the download or patch URL, with the version name and code appended. The same
 * naming is used to check a finished download and by patch() to find the patch and write the
 * merged package. Checks compare file length with the IVersionInfo size before hashing. patch()
 * checks the patch's MD5 before merging and the merged file's MD5 against the full package
 * checksum after.
 */
package com.nd.android.common.update.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.android.common.update.R;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.sdp.android.increment.AppFactoryApplyPatch;
import com.nd.sdp.android.increment.PatchUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datatransfer.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class ToolsUtil {

    private static final String TAG = "ToolsUtil";
    /**
     * Connection timeout in milliseconds for checkNetwork(String): 2 * 1000 = 2000 ms.
     */
    private static final int CHECKNETWORK_TIMEOUT = 2 * 1000;

    private static final String JSON_MINSDK = "versionMinSdk";
    private static final String JSON_ANDROID = "android";

    /**
     * Returned by getAppVersionCode when the context is null; its doc treats 0 as an error.
     */
    public static final int INT_DEFAULT = 0;

    public static final String BACK_DOWN_TAG = "back_down_tag";

    //百度网址
    private static final String HTTP_BAIDU = "https://www.baidu.com";

    public ToolsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        return Tools.isNetworkAvailable(context);
    }

    /**
     * 是否wifi
     */
    public static boolean isWifiConnected(Context context) {
        return Tools.isWifiConnected(context);
    }

    /**
     * 检测网络是否畅通
     */
    public static boolean checkNetwork(String url) {

        // An empty or null url falls back to a fixed public site, so the call still tests general
        // reachability.
        if (TextUtils.isEmpty(url)) {
            url = HTTP_BAIDU;
        }

        boolean ret = false;

        try {
            ClientResource cr = new ClientResource(url);
            cr.setConnectionTimeout(CHECKNETWORK_TIMEOUT);

            // Any non-empty body counts as reachable; an empty body leaves ret false. Any
            // exception, such as a connect timeout after 2000 ms, is logged and also gives false.
            String result = cr.get();
            if (!TextUtils.isEmpty(result)) {
                ret = true;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        }
        return ret;
    }

    /**
     * Whether the gray update's address answers: the same check as checkNetwork(url).
     */
    public static boolean checkGrayUpdateNetwork(String url) {
        return checkNetwork(url);
    }

    /**
     * 获取URL的文件名
     *
     * @return 文件名。 如果有扩展名，返回带有扩展名的文件名。 如果没有则返回不带扩展名的文件名
     */
    public static String getFilenameFromURL(String url) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        // A null or empty url has already returned "". When the URL has no slash, even after
        // backslashes become slashes, the input comes back unchanged, without lowercasing or
        // trimming.
        result = url;

        String temp = url.replace("\\", "/");
        temp = temp.toLowerCase().trim();
        // With a slash, the text after the last one is returned lowercased and trimmed, e.g.
        // "x/Dir\\App.APK " gives "app.apk".
        int pos = temp.lastIndexOf("/");
        if (pos >= 0) {
            temp = temp.substring(pos + 1);
            result = temp;
        }

        return result;
    }

    /**
     * 判断sd卡是否可写
     */
    public static boolean isSdCanWrite() {
        String status = Environment.getExternalStorageState();
        // True only for the exact mounted state; read-only or removed media give false.
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否存在,以文件大小，md5值判断
     *
     * @param filename
     *            本地文件路径
     */
    public static boolean isFileExist(String filename, IVersionInfo versionInfo) {

        boolean bResult = false;

        // The file counts as present only when version info, a non-empty server checksum and a
        // filename are all given. Length is compared before hashing, so a partial download is
        // rejected without reading the whole file.
        if (versionInfo != null && !TextUtils.isEmpty(versionInfo.getChecksum()) && !TextUtils.isEmpty(filename)) {
            File file = new File(filename);
            if (!file.exists()) {
                Logger.w(TAG, "文件不存在");
                return false;
            }
            // 判断文件大小
            long fileSize = StringUtils.toLong(versionInfo.getSize());
            if (file.length() != fileSize) {

                Logger.w(TAG, "文件长度不匹配，本地文件长度=" + file.length() + ",服务端给出的长度=" + fileSize);
                return false;
            }
            // md5值
            String md5String = MD5.getFileMD5(file);
            bResult = isMd5Match(md5String, versionInfo.getChecksum());
        }

        return bResult;
    }

    /**
     * 判断文件是否存在,以文件大小，md5值判断(区分是增量和升级包）
     *
     * @param filename
     *            本地文件路径
     * @param isPatch
     *            是否是补丁包
     */
    public static boolean isUpdateFileExist(String filename, IVersionInfo versionInfo, boolean isPatch) {
        if (versionInfo == null) {
            return false;
        }
        if (TextUtils.isEmpty(filename)) {
            return false;
        }
        File file = new File(filename);
        if (!file.exists()) {
            Logger.w(TAG, "文件不存在");
            return false;
        }
        // 判断文件大小
        long fileSize = StringUtils.toLong(isPatch?versionInfo.getPatchSize():versionInfo.getSize());
        if (file.length() != fileSize) {

            Logger.w(TAG, "文件长度不匹配，本地文件长度=" + file.length() + ",服务端给出的长度=" + fileSize);
            return false;
        }
        // md5值
        String md5String = MD5.getFileMD5(file);
        return isPatch?isMd5Match(md5String, versionInfo.getPatchChecksum()):isMd5Match(md5String, versionInfo.getChecksum());
    }

    /**
     * 升级文件保存路径
     */
    public static String getLocalFilePath(Context context, IVersionInfo versionInfo, boolean isPatch) {


        String localFilePath;
        // A null context or version info gives "" rather than null.
        if (versionInfo != null && context != null) {
            String localFilePre = getDownloadPath(context);

            String fileName = getFilenameFromURL(isPatch?versionInfo.getPatchDownloadUrl():versionInfo.getDownloadUrl());
            String versionName = versionInfo.getVersionName();
            String versionCode = versionInfo.getVersionCode();
            String fileNameWithoutExt = fileName;
            String fileExt = "";
            // 这部分逻辑考虑升级文件路径可能没文件扩展名的情形
            int pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                fileNameWithoutExt = fileName.substring(0, pos);
                fileExt = fileName.substring(pos);
            }

            String newFileName = fileNameWithoutExt + "_V" + versionName + "_" + versionCode + fileExt;

            // The prefix from getDownloadPath is empty or ends with a slash, so no separator is
            // added; an empty prefix leaves a bare file name.
            localFilePath = localFilePre + newFileName;
        } else {
            localFilePath = "";
        }

        return localFilePath;
    }

    /**
     * 获得app版本号
     *
     * @return 如果return 0时表示出错
     */
    public static int getAppVersionCode(Context context) {
        // A null context gives INT_DEFAULT (0) instead of calling into the helper.
        return context == null ? INT_DEFAULT : Tools.getVersionCode(context);
    }

    /**
     * 检查网络是否可用
     */
    public static boolean checkNetwork(Context context) {
        boolean result = false;
        // 先判断网络是否畅通
        if (!isNetworkConnected(context)) {
            // 消息提示
            Toast.makeText(context,context.getString(R.string.common_update_network_unavailable),Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Same naming as getLocalFilePath with isPatch false, but a null context is allowed:
     * getDownloadPath then returns "" and a bare name results. A missing download URL gives an
     * empty file name, so the result is e.g. "_V1.2_12".
     */
    public static String getLocalPathFromVersion(Context context, IVersionInfo versionInfo) {

        String localFilePath;
        if (versionInfo == null) {
            localFilePath = "";
        } else {

            String localFilePre = getDownloadPath(context);

            String fileName = getFilenameFromURL(versionInfo.getDownloadUrl());
            String versionName = versionInfo.getVersionName();
            String versionCode = versionInfo.getVersionCode();
            String fileNameWithoutExt = fileName;
            String fileExt = "";
            // 这部分逻辑考虑升级文件路径可能没文件扩展名的情形
            int pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                fileNameWithoutExt = fileName.substring(0, pos);
                fileExt = fileName.substring(pos);
            }

            String newFileName = fileNameWithoutExt + "_V" + versionName + "_" + versionCode + fileExt;

            localFilePath = localFilePre + newFileName;
        }

        return localFilePath;
    }

    /**
     * Same as getLocalPathFromVersion but named from the patch URL; patch() reads the patch from
     * this path.
     */
    public static String getLocalPatchFromVersion(Context context, IVersionInfo versionInfo) {

        String localFilePath;
        if (versionInfo == null) {
            localFilePath = "";
        } else {

            String localFilePre = getDownloadPath(context);

            String fileName = getFilenameFromURL(versionInfo.getPatchDownloadUrl());
            String versionName = versionInfo.getVersionName();
            String versionCode = versionInfo.getVersionCode();
            String fileNameWithoutExt = fileName;
            String fileExt = "";
            // 这部分逻辑考虑升级文件路径可能没文件扩展名的情形
            int pos = fileName.lastIndexOf(".");
            if (pos >= 0) {
                fileNameWithoutExt = fileName.substring(0, pos);
                fileExt = fileName.substring(pos);
            }

            String newFileName = fileNameWithoutExt + "_V" + versionName + "_" + versionCode + fileExt;

            localFilePath = localFilePre + newFileName;
        }

        return localFilePath;
    }


    @NonNull
    public static String getDownloadPath(Context context) {
        // Needs both a non-null SD path and a context. It prefers the app's external files
        // directory, falls back to a download folder under the SD path, and otherwise returns "".
        // Every non-empty result ends with a slash.
        File file = FileUtils.getSDPath();

        String localFilePre = "";
        if (file != null && context != null){
            File root = context.getExternalFilesDir(null);
            if (root != null){
                localFilePre = root.getAbsolutePath() + "/";
            } else {
                localFilePre = file.getAbsolutePath() + "/download/";
            }
        }
        return localFilePre;
    }

    /**
     * 生成补丁安卓包
     */
    public static String patch(Context ctx, IVersionInfo versionInfo) {
        if (ctx == null || versionInfo == null) {
            return null;
        }
        // These requirements are checked before any file is touched, so failing here leaves the
        // downloaded patch in place.
        if (!PatchUtils.isSdCanWrite()) {
            Logger.w(TAG, "sdcard can not write");
            return null;
        }
        if (!AppFactoryApplyPatch.canUseNative()) {
            Logger.w(TAG, "can not use AppFactoryApplyPatch!!!");
            return null;
        }
        String patchPath = ToolsUtil.getLocalPatchFromVersion(ctx, versionInfo);
        File patchFile = new File(patchPath);
        if (!patchFile.exists()) {
            Logger.w(TAG, "patch error:补丁包不存在!");
            return null;
        }
        // A patch whose MD5 does not match is deleted so it is not used again; null tells the
        // caller no merged package exists.
        String patch_md5 = MD5.getFileMD5(patchFile);
        if(!isMd5Match(patch_md5, versionInfo.getPatchChecksum())){
            Logger.w(TAG, "patch error:补丁包Md5验证失败!");
            patchFile.delete();
            return null;
        }
        String apkPath = ToolsUtil.getLocalPathFromVersion(ctx, versionInfo);
        String installedApkPath = PatchUtils.getInstalledApkPath(ctx);
        if (TextUtils.isEmpty(installedApkPath)) {
            Logger.w(TAG, "patch error: 获取系统安装包失败！");
            return null;
        }
        File installedApk = new File(installedApkPath);
        // 复制apk
        File oldApkFile = new File(patchFile.getParent(), installedApk.getName());
        if (oldApkFile.exists()) {
            oldApkFile.delete();
        }
        try {
            PatchUtils.copyFile(installedApk, oldApkFile, true);
        } catch (IOException e) {
            Logger.w(TAG, "patch error: " + e.getMessage());
            return null;
        }
        // The merged output goes to the full package's local path, and anything already there is
        // removed first.
        File newApkFile = new File(apkPath);
        if (newApkFile.exists()) {
            newApkFile.delete();
        }
        int result = 0;
        try{
            AppFactoryApplyPatch.applyPatch(oldApkFile.getAbsolutePath(), patchFile.getAbsolutePath(), newApkFile.getAbsolutePath());
        }catch (Exception e){
            // On a merge failure both the patch and the copied old package are removed, so a retry
            // starts from a fresh download.
            patchFile.delete();
            oldApkFile.delete();
            Logger.w(TAG, "patch error: returnCode " + result + " " + e.getMessage());
            return null;
        }

        // After a successful merge both inputs are deleted. The output is then checked against the
        // full package checksum, not the patch checksum, and deleted on mismatch.
        patchFile.delete();
        oldApkFile.delete();
        String newFileMd5 = MD5.getFileMD5(newApkFile);
        if(!isMd5Match(newFileMd5, versionInfo.getChecksum())){
            newApkFile.delete();
            Logger.w(TAG, "patch error: 合并包的MD5验证失败！");
            return null;
        }
        Logger.w(TAG, "增量包合并成功！");
        // The absolute path of the verified merged package; every failure path above returns null.
        return newApkFile.getAbsolutePath();
    }

    public static boolean isMd5Match(String localMd5, String serverMd5) {
        return MD5.isMd5Match(localMd5, serverMd5);
    }

    public static void deleteDirSubFiles(String dirPath,
                                         final String[] exts, String[] excludeFileNames) {
        // A null path only logs; a missing directory does nothing.
        if (dirPath == null) {
            Logger.w(TAG, "deleteDirSubFiles  -- dirPath == null");
            return;
        }
        File dir = new File(dirPath);

        if (dir.exists()) {
            File[] files = dir.listFiles(new FilenameFilter() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean accept(File dir, String filename) {

                    // Names are lowercased before matching but the extensions are not, so
                    // extensions match only when given in lowercase. Null or empty exts match
                    // nothing, so nothing is deleted.
                    String fileNameLowerCase = filename.toLowerCase();
                    if (exts != null && exts.length >= 1) {
                        for (String ext : exts) {
                            if (fileNameLowerCase.endsWith(ext)) {
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });

            if (files != null) {

                for (File file : files) {

                    // Only regular files directly in the directory are deleted; subdirectories are
                    // neither entered nor removed. Exclusions compare the exact, case-sensitive
                    // file name.
                    if (file.isFile()) {
                        //是否在排除文件中 并且 排除文件名字不为空
                        boolean isExcludeFile = false;
                        if (excludeFileNames != null && excludeFileNames.length >= 1) {
                            for (String excludeFile : excludeFileNames) {
                                if (TextUtils.equals(file.getName(), excludeFile)) {
                                    isExcludeFile = true;
                                    break;
                                }
                            }
                        }
                        if (!isExcludeFile) {
                            try {
                                file.delete();
                            } catch (Exception e) {
                                Logger.w(TAG, "deleteDirSubFiles:" + e.getMessage());
                            }
                        }
                    }
                }
            }
        }
    }



    @CheckResult
    public static String getUpdateUrl(Context context) {
        // Passes no uid, so the current user's id is used.
        return getUpdateUrl(context, null);
    }

    /**
     *  生成升级请求地址，并将用户 id 拼到请求的 url 后，用于灰度发布
     * @param uid 用户 id；为空或不是纯数字时使用当前登录用户的 uid
     */
    @CheckResult
    public static String getUpdateUrl(Context context, String uid) {
        String updateUrl = null;

        String stage = AppFactory.instance().getEnvironment("stage");

        String envClient = AppFactory.instance().getEnvironment("env_client");
        Long userId;
        // uid is used only when non-empty and all digits, so "abc" or "-5" fall back to the
        // current user's id.
        if (!TextUtils.isEmpty(uid) && TextUtils.isDigitsOnly(uid)) {
            userId = Long.valueOf(uid);
        } else {
            userId = AppFactory.instance().getUid();
        }

        // A negative id is logged and replaced by 0 before it goes into the query.
        if (userId < 0) {
            Logger.w(TAG, "检测到 getUpdateUrl userId 小于0，可能会影响灰度发布");
            userId = 0L;
        }

        // No address is built without a context or an env_client value, and null is returned in
        // both cases.
        if (context == null) {
            Logger.i(TAG, "getUpdateUrl context 是 null");
        } else if (TextUtils.isEmpty(envClient)) {
            Logger.i(TAG, "getUpdateUrl envClient 为空" + envClient);
        } else {

            String packageName = context.getPackageName();
            String version = String.valueOf(getAppVersionCode(context));
            String systemVersion = Build.VERSION.SDK;
            Logger.i(TAG, "手机系统版本 versionSdk " + systemVersion);
            StringBuilder builder = new StringBuilder();

            String host = AppFactory.instance().getEnvironment("update_host");
            Logger.i(TAG, "从门户输出的升级地址前缀 ： " + host);
            // A configured update_host is used after trimming and dropping one trailing slash. A
            // null or blank one falls back to the stage-based prefix from getPreUpdataUrl.
            if (null != host) {
                host = host.trim();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith("/")) {
                        host = host.substring(0, host.length() - 1);
                    }
                    builder.append(host);
                } else {
                    builder.append(getPreUpdataUrl(stage));
                }
            } else {
                builder.append(getPreUpdataUrl(stage));
            }

            // Path and query parts are appended in a fixed order. For host "host/", package
            // "com.a", env_client "b", version code 12, user id 7 and SDK 23, the result is
            // "host/v0.5/manage/com.a/b/12?packageType=0&userId=7&systemVersion=23".
            builder.append("/v0.5/manage/");
            builder.append(packageName.trim() + "/");
            builder.append(envClient.trim() + "/");
            builder.append(version.trim() + "?");
            builder.append("packageType=0");
            builder.append("&userId=" + userId);
            // systemVersion is added only when the SDK string is non-empty.
            if (!TextUtils.isEmpty(systemVersion)) {
                builder.append("&systemVersion=" + systemVersion);
            }
            updateUrl = builder.toString();
            Logger.d(TAG, "getUpdateUrl result is : " + updateUrl);
        }
        return updateUrl;
    }

    /**
     * The gray update's request address: the update address, which carries the user id for the
     * gray release.
     */
    @CheckResult
    public static String getGrayUpdateUrl(Context context) {
        return getUpdateUrl(context);
    }

    @Deprecated
    public static String getPreUpdataUrl(String stage) {

        String devUpdateUrl = "https://portal-android-grey.dev.example";
        String testUpdateUrl = "https://portal-android-grey.debug.example";
        String releaseUpdateUrl = "https://portal-android-grey.release.example";
        String awsUpdateUrl = "https://portal-android-grey.aws.example";
        // The stage is trimmed and lowercased. "dev", "debug" and "aws" select their own prefixes,
        // and any other or empty stage keeps the release prefix. The log line is written only for
        // a non-empty stage.
        String returnValue = releaseUpdateUrl;
        if (!TextUtils.isEmpty(stage)) {
            String lowerStage = stage.trim().toLowerCase();
            if ("dev".equals(lowerStage)) {
                returnValue = devUpdateUrl;
            } else if ("debug".equals(lowerStage)) {
                returnValue = testUpdateUrl;
            } else if ("aws".equals(lowerStage)) {
                returnValue = awsUpdateUrl;
            }
            Logger.i(TAG, "本地配置下载地址前缀 ： " + returnValue);

        }

        return returnValue;
    }

    /**
     * 获取SD卡可用大小
     */
    public static long getSdCardAvailableSize() {
        return Tools.getSdCardAvailableSize();
    }

    public static float getUpdatePackageSize(IVersionInfo versionInfo) {
        float sizeMB = 0;
        if (versionInfo != null) {
            String size;
            // A non-null patch URL means the patch is what gets downloaded, so its size is
            // reported instead of the full package's.
            if (versionInfo.getPatchDownloadUrl() == null)
                size = versionInfo.getSize();
            else
                size = versionInfo.getPatchSize();
            try {
                // A null or non-numeric size throws NumberFormatException, which is caught below
                // and leaves 0; zero or negative sizes also return 0.
                long bitsize = Long.valueOf(size);
                if (bitsize <= 0) {
                    return sizeMB;
                }
                // Bytes are divided by 1024 in long arithmetic, dropping the remainder, then by
                // 1024.0. 5242880 gives 5.0, and 1536000 gives 1500 / 1024.0 ≈ 1.46. A positive
                // result under 0.1 is raised to 0.1, e.g. 51200 gives about 0.05 and becomes 0.1.
                sizeMB = (float) (bitsize / 1024 / 1024.0);
                if (sizeMB * 10 < 1)
                    sizeMB = 0.1f;
            } catch (NumberFormatException e) {
                Logger.e(TAG, "转换错误 " + e.getMessage());
            }
        }
        return sizeMB;
    }

    public static String getToastMessage(IVersionInfo versionInfo, Context context) {
        if (versionInfo == null || context == null) {
            return null;
        }
        String toast = null;
        String apkPath = ToolsUtil.getLocalPathFromVersion(context, versionInfo);
        File file = new File(apkPath);
        // A full package already at the expected local path leaves nothing to fetch. The message
        // then states a size of 0 plus the download-success text. An existing file without the
        // .apk suffix leaves toast null.
        if (file.exists() && file.isFile()) {
            if (file.getName().endsWith(".apk")) {
                toast = context.getString(R.string.common_update_not_wifi_download_tip);
                toast += String.format(context.getString(R.string.common_update_not_wifi_download_tip_toast)
                        , String.valueOf(0)
                        , context.getString(R.string.common_update_download_suceess) + (versionInfo.getPatchDownloadUrl() == null ? "." : "。"));
            }

        } else {
            float fileSize = getUpdatePackageSize(versionInfo);
            // A size of 0 (unknown, non-positive or unparseable) shows only the base tip; any
            // other size is formatted to one decimal. The closing mark is "." without a patch URL
            // and "。" with one.
            if (fileSize == 0) {
                toast = context.getString(R.string.common_update_not_wifi_download_tip);
            } else {
                toast = context.getString(R.string.common_update_not_wifi_download_tip);
                toast = toast + String.format(context.getString(R.string.common_update_not_wifi_download_tip_toast)
                        , String.format("%.1f", fileSize)
                        , versionInfo.getPatchDownloadUrl() == null ? "." : "。");
            }
        }
        return toast;
    }
}
