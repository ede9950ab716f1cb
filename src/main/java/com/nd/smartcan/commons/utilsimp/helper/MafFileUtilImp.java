/*
 * Creates and fills files in a temporary folder under the external storage root. getTempDir builds
 * that folder from getSDPath, generateFilePath makes an empty file there named by
 * generateUniqueFileName, and both fileInputNewGenerateFile overloads fill such a file from a
 * stream or from a copied file. When storage is not mounted, getSDPath returns null and this whole
 * chain returns null. getUniqName, getAbulmString and getCachePhotoPath compute other paths
 * independently of the temp files.
 */
package com.nd.smartcan.commons.utilsimp.helper;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.RegexUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * 文件操作通用类.
 * 实现继承IMafFileUtil 接口
 */
public class MafFileUtilImp implements IMafFileUtil {
    private static final String TAG = MafFileUtilImp.class.getSimpleName();
    private static String tempFile = "appfactoryTemp";
    private static final String IMAGE_CACHE_FOLDER = "cacheImage";

    public MafFileUtilImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @Description 获取临时文件目录.
     */
    public File getTempDir() {
        // Returns null when external storage is not mounted; otherwise the folder and any missing
        // parents are created on first use.
        File sdFile = getSDPath();
        if (sdFile == null) {
            return null;
        }
        String tarFilePath = sdFile.getPath() + File.separator + tempFile;
        File dirFile = new File(tarFilePath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    public File getSDPath() {
        File sdDir = null;
        // Only the exact MEDIA_MOUNTED state counts, so storage mounted read-only also yields
        // null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory(); // 获取根目录
        }
        return sdDir;

    }

    public File fileInputNewGenerateFile(InputStream inputStream, String extendedType) {
        File targetFile = null;
        if (inputStream == null) {
            return null;
        }
        // A null or blank extendedType makes generateFilePath return null, so nothing is written
        // in that case.
        targetFile = generateFilePath(extendedType);
        if (targetFile == null) {
            return null;
        }
        try {
            // On an IOException the created file is removed and null is returned.
            FileUtils.copyInputStreamToFile(inputStream, targetFile);
        } catch (IOException e) {
            Logger.w(TAG, "fileInputNewGenerateFile:" + e.getMessage());
            FileUtils.deleteQuietly(targetFile);
            targetFile = null;
        }
        return targetFile;
    }

    public File fileInputNewGenerateFile(File sourceFile) {
        File targetFile = null;
        if (sourceFile == null) {
            Logger.w(TAG, "fileInputNewGenerateFile sourceFile is null ");
            return targetFile;
        } else if (!sourceFile.exists()) {
            Logger.w(TAG, "fileInputNewGenerateFile sourceFile not exist ");
            return targetFile;
        } else if (sourceFile.isDirectory()) {
            Logger.w(TAG, "fileInputNewGenerateFile sourceFile is Directory  ");
            return targetFile;
        }
        String fileName = sourceFile.getName();
        String extendedType = "";
        // The extension is the text after the last dot: "photo.jpg" gives "jpg", while "notes" (no
        // dot) or "archive." gives an empty string, for which generateFilePath returns null.
        int doc = fileName.lastIndexOf(".");
        if (doc >= 0) {
            extendedType = fileName.substring(doc + 1, fileName.length());
        }
        targetFile = generateFilePath(extendedType);
        // copyFile throws on a null target, so a null target is returned before copying.
        if (targetFile == null) {
            return null;
        }
        boolean result = fileChannelCopy(sourceFile, targetFile);
        // On a failed copy null is returned, but the empty file that generateFilePath created
        // stays in the temp folder.
        if (!result) {
            targetFile = null;

        }
        return targetFile;

    }


    /**
     * Logs and returns false instead of throwing when commons-io reports an IOException; an
     * existing toFile is overwritten.
     */
    public boolean fileChannelCopy(File sourceFile, File toFile) {
        try {
            FileUtils.copyFile(sourceFile, toFile);
            return true;
        } catch (IOException e) {
            Logger.w(TAG, "fileChannelCopy " + e.getMessage());
            return false;
        }
    }


    /**
     * Creates an empty file on disk, not just a path, so it exists before callers write to it;
     * null results for a blank extension, missing storage or a failed create.
     */
    public File generateFilePath(String extendedType) {
        if ((extendedType == null) || (extendedType.trim().length() == 0)) {
            return null;
        }
        File dirFile = getTempDir();
        if (dirFile == null) {
            return null;
        }
        String tarFilePath = dirFile.getPath() + File.separator
                + generateUniqueFileName(extendedType);
        File file = new File(tarFilePath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            Logger.w(TAG, "generateFilePath:" + e.getMessage());
            file = null;
        }
        return file;
    }


    public String generateUniqueFileName(String extendedType) {
        UUID uuid = UUID.randomUUID();
        if ((extendedType == null) || (extendedType.trim().length() == 0)) {
            return "" + uuid.toString();
        }
        // Example: " png " gives "<random uuid>.png"; the random UUID makes a clash with an
        // existing temp file practically impossible.
        return uuid.toString() + "." + extendedType.trim();

    }


    /**
     * Loops until filePath plus suffix names a file that does not exist, inserting "(n)" before
     * the suffix on each clash; when RegexUtil.isEndWithCount accepts the current path, the text
     * from its last "(" is replaced by the new count instead of another one being appended.
     */
    public String getUniqName(String filePath, String suffix) {
        String nfilePath = filePath;
        String nsuffix = suffix;
        int count = 1;
        while (true) {
            File filename = new File(nfilePath + nsuffix);
            if (filename.exists() == false) {
                return nfilePath + nsuffix;
            } else {
                if (RegexUtil.isEndWithCount(nfilePath)) {
                    int pos = nfilePath.lastIndexOf("(");
                    nfilePath = nfilePath.substring(0, pos);
                    nfilePath = nfilePath + "(" + count + ")";
                    count++;
                } else {
                    nfilePath = nfilePath + "(" + count + ")";
                }
            }
        }
    }


    /**
     * Returns null when the package name is null or the SDK level is below 8; otherwise prefers an
     * existing DCIM folder and falls back to a folder named after the package.
     */
    public String getAbulmString(Context context) {
        String abulmPath = null;
        String pkName = context.getPackageName();
        if (pkName == null) {
            return null;

        }

        int version = Build.VERSION.SDK_INT;
        if (version >= 8) {//大于8的版本，才能使用 Environment.getExternalStoragePublicDirectory方法

            File systemAbulm = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (systemAbulm != null && systemAbulm.exists() && systemAbulm.isDirectory()) {
                abulmPath = systemAbulm.getAbsolutePath();
            } else {//若获取不到系统相册目录，则自建相册目录

                if (getSDPath() != null) {

                    String sdPath = getSDPath().getAbsolutePath();
                    abulmPath = sdPath + File.separator + pkName;
                    File abulm = new File(abulmPath);
                    if (!abulm.exists()) {
                        // mkdir creates only the last level, so the parent must already exist; the
                        // path is returned whether or not creation succeeded.
                        abulm.mkdir();
                    }
                } else {
                    abulmPath = Environment.getDataDirectory().getAbsolutePath() + File.separator + pkName;
                    File abulm = new File(abulmPath);
                    if (!abulm.exists()) {
                        abulm.mkdir();
                    }
                }

            }


        }
        return abulmPath;
    }

    public String getCachePhotoPath(String path) {

        // Returns "" when external storage is not mounted, because getTempDir returns null.
        File tempDir = getTempDir();
        if (tempDir == null) {
            return "";
        }
        String cachePath = tempDir.getAbsolutePath() + File.separator + IMAGE_CACHE_FOLDER;
        // The name is the source path with separators and dots removed, e.g. "/sdcard/a/b.jpg"
        // becomes "sdcardabjpg"; neither the cacheImage folder nor the file is created here.
        String fileName = path.replace(File.separator, "").replace(".", "");
        String cacheImagePath = cachePath + File.separator + fileName;
        return cacheImagePath;
    }
}
