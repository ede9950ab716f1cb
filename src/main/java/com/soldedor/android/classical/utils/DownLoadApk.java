/*
 * Downloads an APK from the URL given at construction into a file named after the app's package,
 * then hands that file to the package installer. downloadApk must run before installApk, because
 * it sets the target path. A repeat call cancels the previous downloader and deletes any earlier
 * file first.
 */
package com.soldedor.android.classical.utils;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.Locale;

public class DownLoadApk {
    private FileDownloaderUtils loader = null;
    public static final String TAG = DownLoadApk.class.getName();
    private String downUrl;
    private String mFile;

    public DownLoadApk(String downUrl) {
        this.downUrl = downUrl;
    }

    /**
     * 下载安装包
     */
    public void downloadApk(FileDownloaderUtils.DownloadCallBack callBack, boolean showProgress) {
        PackageInfo packageInfo = PackageUtils.getPackage(AppContextUtils.getContext(), AppContextUtils.getContext().getPackageName());
        // If the package info cannot be read, nothing is downloaded and the callback is never
        // invoked.
        if (packageInfo != null) {
            File externalCacheDir = AppContextUtils.getContext().getExternalCacheDir();
            // The target is <dir>/<packageName>.apk, where dir is the external cache directory or,
            // when that is null, the external storage root.
            mFile = String.format(Locale.CHINA, "%s/" + packageInfo.packageName + ".apk", externalCacheDir == null ? Environment.getExternalStorageDirectory().getAbsolutePath() : externalCacheDir);
            if (loader != null) {
                //上一个下载器取消
                loader.cancel();
            }
            if (new File(mFile).exists()) {
                new File(mFile).delete();
            }
            try {
                loader = new FileDownloaderUtils(downUrl, mFile);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
            if (loader != null) {
                // Data is transferred in blocks of 10 × 1024 = 10,240 bytes.
                loader.setBlockSize(10 * 1024);
                loader.setCallBack(callBack);
                loader.download(showProgress);
            }
        }
    }

    /**
     * 安装apk
     */
    public void installApk() {
        PackageUtils.installPackage(AppContextUtils.getContext(), new File(mFile));
    }
}
