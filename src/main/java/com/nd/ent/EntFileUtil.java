/*
 * Static file helpers: choosing a cache directory, and building an ACTION_VIEW intent for a local
 * file whose MIME type is picked from the file extension. getOpenFileIntent returns null when the
 * path does not exist.
 */
package com.nd.ent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

public class EntFileUtil {
    private EntFileUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取缓存
     */
    public static File getCacheDir(Context context) {

        File cacheDir = null;
        // External cache is preferred when storage is mounted, but getExternalCacheDir can still
        // return null, so both branches can fall back to internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
        } else {
            cacheDir = context.getCacheDir();
        }
        return cacheDir;

    }

    public static Intent getOpenFileIntent(String filePath) {
        // Stays null when the file does not exist, so callers must check before starting it.
        Intent openIntent = null;
        File file = new File(filePath);
        if (file.exists()) {
            openIntent = new Intent(Intent.ACTION_VIEW);
            openIntent.addCategory(Intent.CATEGORY_DEFAULT);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            openIntent.putExtra("oneshot", 0);
            openIntent.putExtra("configchange", 0);
            Uri uri = Uri.fromFile(new File(filePath));
            String type = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length())
                    .toLowerCase();
            /* 按扩展名设置intent的data和Type属性。 */
            switch (type) {
                case "m4a":
                case "mp3":
                case "mid":
                case "xmf":
                case "ogg":
                case "wav":
                    openIntent.setDataAndType(uri, "audio/*");//音频
                    break;
                case "3gp":
                case "mp4":
                case "fla":
                case "swf":
                case "avi":
                case "mkv":
                    openIntent.setDataAndType(uri, "video/*");//视频
                    break;
                case "jpg":
                case "gif":
                case "png":
                case "jpeg":
                case "bmp":
                    openIntent.setDataAndType(uri, "image/*");//图片
                    break;
                case "apk":
                    openIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    break;
                case "ppt":
                case "pptx":
                    openIntent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                    break;
                case "xls":
                case "xlsx":
                    openIntent.setDataAndType(uri, "application/vnd.ms-excel");
                    break;
                case "doc":
                case "docx":
                    openIntent.setDataAndType(uri, "application/msword");
                    break;
                case "pdf":
                    openIntent.setDataAndType(uri, "application/pdf");
                    break;
                case "chm":
                    openIntent.setDataAndType(uri, "application/x-chm");
                    break;
                case "txt":
                    openIntent.setDataAndType(uri, "text/plain");
                    break;
                case "html":
                    // Builds a content Uri with authority com.android.htmlfileprovider and the
                    // file path as its path.
                    uri = Uri.parse(filePath).buildUpon().encodedAuthority("com.android.htmlfileprovider")
                            .scheme("content").encodedPath(filePath).build();
                    // Replaces the intent built above, so the html case drops the default
                    // category, the CLEAR_TOP flag and the two extras.
                    openIntent = new Intent("android.intent.action.VIEW");
                    openIntent.setDataAndType(uri, "text/html");
                    break;
                case "exe":
                    openIntent.setDataAndType(uri, "application/octet-stream");
                    break;
                default:
                    // Unknown extensions open with a wildcard type.
                    openIntent.setDataAndType(uri, "*/*");
                    break;
            }

        }
        return openIntent;

    }
}
