/*
 * Static helpers for visual tracking: save a bitmap as a JPEG under the app cache directory,
 * delete a file by path, and read an on/off switch for tracking configuration. The switch is
 * queried from a fixed content provider. After a successful read, its raw status and expiry are
 * cached as JSON in the cache directory. When the provider returns no cursor, that cached file is
 * read instead. The image and delete helpers are synchronized on the class, so they never run at
 * the same time.
 */
package com.nd.cloudatlas.vtrack.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.FileUtil;
import com.nd.cloudatlas.utils.TimeUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 可埋点文件操作工具类
 */
public class VTrackFileUtil {
    /**
     * Cache-directory file that keeps the last switch read from the provider, as JSON with
     * config_status and config_expire_time.
     */
    private static final String FILE_NAME_VTRACK_CONFIG_SWITCH = "ca_vtrack_config_switch.txt";

    public VTrackFileUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把bitmap保存成本地文件
     *
     * @param bitmap 需要保存的bitmap
     */
    @NonNull
    public static synchronized File saveImageToCache(@NonNull Context context, @NonNull Bitmap bitmap) {
        LogProxy.d("saveImageToCache start");
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 until length / 1024 is at most 500, that is, below 513,024 bytes.
        // For example, 700 KB at quality 100 and then 450 KB at quality 90 stops the loop at 90.
        while (baos.toByteArray().length / 1024 > 500) {
            // Without reset the next compress would append its bytes after the previous attempt's
            // bytes.
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // Images go in a ca_image subfolder; if it cannot be created, the method throws instead of
        // returning a file that cannot be written.
        File cacheDir = new File(context.getCacheDir(), "ca_image");
        if (!cacheDir.exists()) {
            boolean mkDirRet = cacheDir.mkdirs();
            if (!mkDirRet) {
                throw new IllegalStateException("saveImageToCache failed for create dir failed");
            }
        }

        File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");

        FileOutputStream fos = null;
        int imageSize = 0;
        try {
            fos = new FileOutputStream(file);
            byte[] imageBytes = baos.toByteArray();
            imageSize = imageBytes.length;
            fos.write(imageBytes);
        } catch (IOException e) {
            // Write errors are rethrown unchecked, so a caller gets either a written file or an
            // exception, never null.
            throw new IllegalStateException("saveImageToCache failed", e);
        } finally {
            // Flush and close are tried separately, so a flush failure is only logged and close
            // still runs.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (IOException e1) {
                    LogProxy.e(e1.getMessage(), e1);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    LogProxy.e(e1.getMessage(), e1);
                }
            }
        }

        LogProxy.d("saveImageToCache success, imageSize:" + imageSize + ", filePath:" + file.getAbsolutePath());

        return file;
    }

    /**
     * 删除指定路径的文件
     */
    public static synchronized void deleteFile(String absPath) {
        // Null or empty paths are ignored, and a failed delete is logged and not rethrown.
        if (!TextUtils.isEmpty(absPath)) {
            try {
                FileUtil.deleteFile(new File(absPath));
                LogProxy.d("deleteFile " + absPath + " success");
            } catch (IOException e) {
                LogProxy.e("deleteFile " + absPath + " failed, " + e.getMessage());
            }
        }
    }

    /**
     * 获取可埋点的配置开关
     */
    public static boolean getVTrackConfigSwitch(@NonNull Context context) {
        // Stays false unless a fresh, enabled switch is read below.
        boolean isVTrackConfigOpen = false;

        try {
            ContentResolver resolver = context.getContentResolver();
            Uri uri = Uri.parse("content://com.nd.ca.vtracktool.VTrackConfigProvider/config");
            // ContentResolver.query returns null when no provider answers, which leads to the
            // cached-file fallback.
            Cursor cursor = resolver.query(uri, null, null, null, null);
            long currentTime = System.currentTimeMillis();

            if (cursor == null) {
                LogProxy.e("通过内容解析者获取可埋点配置开关失败, cursor is null");

                //cursor 为空时从内部存储中获取上次的配置开关
                File file = new File(context.getCacheDir(), FILE_NAME_VTRACK_CONFIG_SWITCH);
                // With no cached file the result stays false.
                if (file.exists()) {
                    LogProxy.d("从缓存文件中获取的可埋点配置开关");

                    byte[] bytes = FileUtil.readFile(file);
                    String json = new String(bytes);
                    LogProxy.d("缓存的可埋点配置开关:" + json);

                    JSONObject jo = new JSONObject(json);
                    int configStatus = jo.getInt("config_status");
                    long expireTime = jo.getLong("config_expire_time");

                    // Open only when the status is 1 and the expiry is later than now. An expiry
                    // equal to currentTime counts as expired.
                    if (configStatus != 1 || expireTime <= currentTime) {
                        isVTrackConfigOpen = false;
                    } else {
                        isVTrackConfigOpen = true;
                    }
                }
            } else {
                // An empty cursor gives false and leaves any earlier cached file in place.
                if (cursor.moveToFirst()) {
                    int configStatus = cursor.getInt(cursor.getColumnIndex("config_status"));
                    long expireTime = cursor.getLong(cursor.getColumnIndex("config_expire_time"));
                    cursor.close();
                    LogProxy.d("通过内容解析者获取可埋点配置开关成功,configStatus=" + configStatus + ",expireTime=" + TimeUtil.format(expireTime));

                    if (configStatus != 1 || expireTime <= currentTime) {
                        isVTrackConfigOpen = false;
                    } else {
                        isVTrackConfigOpen = true;
                    }

                    //获取配置开关成功后,把开关配置信息缓存到本地
                    File file = new File(context.getCacheDir(), FILE_NAME_VTRACK_CONFIG_SWITCH);
                    // Only the raw status and expiry are cached, not the computed result, so a
                    // later fallback read checks the expiry against the clock at that time.
                    FileUtil.deleteFile(file);
                    JSONObject jo = new JSONObject();
                    jo.put("config_status", configStatus);
                    jo.put("config_expire_time", expireTime);
                    FileUtil.writeToFile(file, jo.toString().getBytes());
                } else {
                    cursor.close();
                    LogProxy.e("通过内容解析者获取可埋点配置开关失败, cursor is empty");
                }
            }
        } catch (Exception e) {
            // Provider, column, file and JSON errors are only logged. The value set before the
            // error is returned, so a failure while re-caching still returns the fresh result.
            LogProxy.e(e.getMessage(), e);
        }

        return isVTrackConfigOpen;
    }
}
