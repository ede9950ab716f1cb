/*
 * Builds local storage paths for downloaded resource packages and the OCR language file, and
 * extracts identifiers from resource URLs. Path methods use external storage when PackageUtils
 * reports it writable and otherwise fall back to the app's internal files directory. The
 * parameterless parent path instead returns an empty string, which mkNoMediaFile and
 * checkMkNoMediaFile treat as a signal to do nothing. The two .nomedia helpers put that marker in
 * the package root so the Android media scanner skips the downloaded files.
 */
package com.soldedor.android.classical.utils;

import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.Keys;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.IOException;

public class DownloadUtil {

    private static String TAG = "DownloadUtil";

    /**
     * 将url中获取相应的资源包路径dentryPath
     *
     * @param url 需要下载的资源路径
     */
    public static String getDentryPath(String url) {
        // Takes everything after "serviceName=" up to the end of the URL and wraps it as
        // "/value/zip". For example, "...?serviceName=dict" gives "/dict/zip". An empty value or
        // an empty URL gives "".
        String dentryPath = "";
        if (!TextUtils.isEmpty(url)) {
            String mServiceNameKey = "serviceName=";
            int dentryStartIndex = url.indexOf(mServiceNameKey);
            int dentryLastIndex = url.length();
            dentryPath = url.substring(dentryStartIndex + mServiceNameKey.length(), dentryLastIndex);
            Log.d(TAG, "getDentryId dentryPath :=  : " + dentryPath);

            if (!TextUtils.isEmpty(dentryPath)) {
                dentryPath = "/" + dentryPath + "/zip";
            }
        }
        return dentryPath;
    }

    /**
     * 将url中获取相应的资源包路径dentryId
     *
     * @param url 需要下载的资源路径
     */
    public static String getDentryId(String url) {
        // Returns the text between "dentryId=" and the next "&" after it, or the end of the URL
        // when no "&" follows.
        String dentryId = "";
        String dentryIdKey = "dentryId=";
        String dentryIdValue = "&";
        if (!TextUtils.isEmpty(url)) {
            int start = url.indexOf(dentryIdKey);
            // Searching for "&" from the key's position keeps an earlier "&" from cutting the
            // value; "?a=1&dentryId=42&b=2" gives "42".
            int end = url.indexOf(dentryIdValue, start);
            if (end == -1) {
                end = url.length();
            }
            dentryId = url.substring(start + dentryIdKey.length(), end);
        }
        return dentryId;
    }


    public static String getPkgDownloadPath(String type, int version) {
        //资源类型
        String mFileType = Keys.resType.get(type);
        String localFilePath = "";
        if (PackageUtils.sdcardCanWrite()) {
            localFilePath = PackageUtils.getSdcardStorage();
        } else {
            localFilePath = AppContextUtils.getContext().getFilesDir().getAbsolutePath();
        }
        // The type key is mapped through Keys.resType to a folder name; with folder F and version
        // 3, the path is base/F/F3.zip.
        return localFilePath + "/" + mFileType + "/" + mFileType + version + ".zip";
    }

    public static String getPkgDownloadParentPath(String type) {
        //资源类型
        String mFileType = Keys.resType.get(type);
        String localFilePath = "";
        if (PackageUtils.sdcardCanWrite()) {
            localFilePath = PackageUtils.getSdcardStorage();
        } else {
            localFilePath = AppContextUtils.getContext().getFilesDir().getAbsolutePath();
        }
        // Makes the same base choice as getPkgDownloadPath, minus the zip file name, so both point
        // into the same folder.
        return localFilePath + "/" + mFileType;
    }

    /**
     * Unlike the overload above, there is no internal fallback; returns "" when external storage
     * is not writable.
     */
    public static String getPkgDownloadParentPath() {
        String localFilePath = "";
        if (PackageUtils.sdcardCanWrite()) {
            localFilePath = PackageUtils.getSdcardStorage();
        }
        return localFilePath;
    }

    public static String getPkgLiteralRecognisePath() {
        String filePath = "";
        // OCR data goes to PackageUtils.NEW_LANGUAGE_PATH when its storage check passes, otherwise
        // to tessdata/<DEFAULT_LANGUAGE>.traineddata under the internal files directory.
        if (PackageUtils.ocrSdcardCanWrite()) {
            filePath = PackageUtils.NEW_LANGUAGE_PATH;
        } else {
            filePath = AppContextUtils.getContext().getFilesDir().getAbsolutePath() + File.separator + File.separator + "tessdata" + File.separator + PackageUtils.DEFAULT_LANGUAGE + ".traineddata";
        }
        return filePath;
    }

    public static void mkNoMediaFile() {
        if (!TextUtils.isEmpty(DownloadUtil.getPkgDownloadParentPath())) {
            // result starts true so that an existing folder goes straight to the file check; a
            // failed mkdirs stops before .nomedia is created.
            boolean result = true;
            if (!new File(DownloadUtil.getPkgDownloadParentPath()).exists()) {//文件夹是否存在
                //创建文件夹
                result = new File(DownloadUtil.getPkgDownloadParentPath()).mkdirs();
            }
            File file = new File(DownloadUtil.getPkgDownloadParentPath() + "/.nomedia");
            if (result && !file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Returns true only when this call created .nomedia. An existing file, a missing folder or no
     * external path all give false, and unlike mkNoMediaFile this method never creates the folder.
     */
    public static boolean checkMkNoMediaFile() {
        boolean result = false;
        if (!TextUtils.isEmpty(DownloadUtil.getPkgDownloadParentPath())) {
            if (new File(DownloadUtil.getPkgDownloadParentPath()).exists()) {//文件夹是否存在
                File file = new File(DownloadUtil.getPkgDownloadParentPath() + "/.nomedia");
                if (!file.exists()) {
                    try {
                        result = file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

}
