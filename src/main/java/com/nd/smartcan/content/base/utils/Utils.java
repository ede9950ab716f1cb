/*
 * Static file helpers. It encodes URL strings, writes a string to a path, zips a single file, and
 * resolves a cache directory that prefers the external app cache. Every file operation reports its
 * failures by printing or logging them instead of throwing; urlEncode is the only method that
 * throws.
 */
package com.nd.smartcan.content.base.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Utils {
    private Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final String TAG = Utils.class.getSimpleName();
    public static final String CHAR_SET_NAME = "UTF-8";

    /**
     * 获取中文路径
     * @param url
     * @return
     * @throws DaoException
     */
    public static String urlEncode(String url) throws DaoException {
        // Any exception from encoding is rethrown as a DaoException with code 1000 and the
        // original message.
        try {
            return Uri.encode(url, Utils.CHAR_SET_NAME);
        } catch (Exception e) {
            //如果在Utils中使用到需要进行文档的说明、没有文档说明扔掉这个错误码
            throw new DaoException(1000, "Uri.encode, " + e.getMessage());
        }
    }

    /**
     * 将String按照指定路径保存
     * @param str
     * @param localUri
     * @return
     */
    public static File writeStringToFile(String str , String localUri){
        // Returns the File even when writing failed. Only a null localUri leaves it null, because
        // new File throws and the exception is caught. A null str still creates an empty file.
        File file = null;
        FileWriter fw = null;
        BufferedWriter out = null;
        try {
            file = new File(localUri);
            if(!file.exists()){
                file.createNewFile();
            }
            // FileWriter replaces any existing content and writes with the platform default
            // charset.
            fw = new FileWriter(file);
            out = new BufferedWriter(fw);
            out.write(str, 0, str.length());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // out is closed first so that its buffered text is flushed into fw before the
                // writer below it is closed.
                if (out != null) {
                    out.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public static void compressFile(String srcPath , String dstPath){
        // An empty path only logs; the else branch makes sure nothing else runs.
        if(TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(dstPath)){
            Logger.e(TAG , "文件路径为空！");
        }else{
            File srcFile = new File(srcPath);
            if(!srcFile.exists()){
                Logger.e(TAG , "源文件不存在！");
                return;
            }

            File dstFile = new File(dstPath);
            if(!dstFile.exists()){
                try {
                    dstFile.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            try {
                FileInputStream fis = new FileInputStream(srcFile);
                FileOutputStream fos = new FileOutputStream(dstFile);
                BufferedInputStream bis = new BufferedInputStream(fis);

                ZipOutputStream zos = new ZipOutputStream(fos);

                // The archive holds one entry named after the source file's base name; for
                // example, /x/log.txt is stored as log.txt.
                ZipEntry entry = new ZipEntry(srcFile.getName());

                zos.putNextEntry(entry);

                int count;
                byte[] data = new byte[1024];

                // Copies the source into the entry in 1024-byte chunks until end of stream.
                while((count = bis.read(data , 0 , 1024)) != -1)
                {
                    zos.write(data , 0 , count);
                }


                bis.close();

                // Closing the ZipOutputStream finishes the current entry and writes the zip's
                // central directory; without that step the archive cannot be read.
                zos.close();

                fis.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 得到缓存目录，sdcard上的cache目录不可用时使用内部cache目录
     *
     * @return 缓存目录路径
     */
    public static String getCacheDir(Context ctx) {
        // If the external cache path is empty, the internal cache directory is used instead, so a
        // non-empty result always ends with a separator.
        String result = "";
        result = getSDCardCacheDir(ctx);
        if (TextUtils.isEmpty(result)) {
            result = makesureFileSepInTheEnd(ctx.getCacheDir().getPath());
        }

        return result;
    }

    /**
     * 得到指定sdcard/Android/data/.../cache路径
     */
    public static String getSDCardCacheDir(Context ctx) {
        String cacheDir;
        // API 8 and later ask the Context for its external cache; older versions build
        // /Android/data/<package>/cache/ under external storage, but only when it is mounted.
        // Returns "" when neither is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (ctx.getExternalCacheDir() == null) {
                Logger.i(TAG, "ctx.getExternalCacheDir() == null");
                return "";
            } else {
                cacheDir = makesureFileSepInTheEnd(ctx.getExternalCacheDir().getPath());
            }
        } else {
            if (!isSdCardExist()) {
                Logger.i(TAG, "!isSdCardExist()");
                return "";
            } else {
                cacheDir =  String.format(Locale.getDefault(), Environment.getExternalStorageDirectory()
                        + "/Android/data/%s/cache/", ctx.getPackageName());
            }
        }
        return cacheDir;
    }

    /**
     * root目录保证以 “/”结尾
     *
     * @param strDir
     *            root目录
     * @return 返回值
     */
    public static String makesureFileSepInTheEnd(String strDir) {
        // Adds a trailing separator unless the string is empty or already ends with one; an empty
        // string stays empty, which lets callers detect it and fall back.
        String result = strDir;
        if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)) {
            result += File.separator;
        }
        return result;
    }

    /**
     * sd卡是否存在
     *
     * @return true：存在，false：不存在
     */
    public static boolean isSdCardExist() {
        // True only when the external storage state equals MEDIA_MOUNTED; a read-only mount counts
        // as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

}
