/*
 * Maps a Favorite to a local file, then deletes or opens that file. getPath picks the file name
 * from the favorite's content title, mime type, md5 or dentry id. getBasePath picks the directory:
 * public Downloads when external storage is mounted, otherwise a "_" folder in the app cache.
 * resolveInBase joins the two and rejects any name that lands outside that directory. deleteFile
 * and openFile both go through getPath and swallow every failure, so callers get no error signal.
 */
package com.nd.module_collections.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.FileUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

public class LocalFileUtil {

    //本地文件割符
    private static final String PATH_UNDERLINE = "_";

    private LocalFileUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void deleteFile(Context context, Favorite favorite) {
        if (favorite == null) {
            return;
        }
        try {
            // Any IOException from getPath, including a name that resolves outside the base
            // directory, ends in the catch below. The boolean result of delete is ignored.
            File path = getPath(context, favorite);
            path.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static File getBasePath(Context context) throws IOException {
        File path ;
        //如果有存储卡，则放到download里面，不然放到缓存目录/_下
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            // The folder is not created here, so callers get a path that may not exist yet.
            path = new File(context.getCacheDir(), PATH_UNDERLINE);
        }
        return path;
    }

    /**
     * Chooses the name in this order: title plus appended mime, then md5 when the title contains
     * "no_name", then the plain title. An empty title falls back to dentryId.mime, and missing
     * content falls back to dentryId_no_name. For example, title "report" with mime "pdf" gives
     * "report.pdf", while title "report.pdf" keeps that name unchanged.
     */
    public static File getPath(Context context, Favorite favorite) throws IOException {
        File path = null;
        if (favorite != null && favorite.content != null) {
            String name = favorite.content.title;
            if (!TextUtils.isEmpty(name)) {

                //文件名过长时，只截取最后30个字符
                if (name.length() > 30) {
                    // Keeps the tail so that an extension at the end survives. For example, a
                    // 40-character title keeps characters 10 through 39.
                    name = name.substring(name.length() - 30, name.length());
                }

                //如果有文件类型,但是名称当中没有该文件类型,则拼接类型
                if (!TextUtils.isEmpty(favorite.content.mime)
                        && favorite.content.mime.length() < 10
                        && !name.endsWith("." + favorite.content.mime)) {
                    name = name + "." + favorite.content.mime;
                    path = resolveInBase(getBasePath(context), name);
                }
                //如果名称本身包含 no_name 的话，使用md5作为文件名
                else if (name.contains("no_name")) {
                    name = favorite.content.md5;
                    path = resolveInBase(getBasePath(context), name);
                }
                //默认名称
                else{
                    path = resolveInBase(getBasePath(context), name);
                }
            }
            //如果名称为空,则使用dentryId加文件类型作为文件名
            else {
                name = Favorite.getDentryIdString(favorite) + "." + favorite.content.mime;
                path = resolveInBase(getBasePath(context), name);
            }
        }
        //如果收藏内容不存在,则使用dentryId加no_name作为文件名
        else {
            // This branch runs when favorite or its content is null. deleteFile and openFile
            // return early on a null favorite, so from them it only runs when the content is null.
            String name = Favorite.getDentryIdString(favorite) + PATH_UNDERLINE + "no_name";
            path = resolveInBase(getBasePath(context), name);
        }
        return path;
    }

    private static File resolveInBase(File base, String name) throws IOException {
        // Canonical paths resolve ".." segments and symlinks. A name like "../x" therefore
        // resolves to the parent of base and fails the check.
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // The trailing separator stops a sibling directory from passing the prefix test. Without
        // it, base "/a/dl" would accept "/a/dl2/f", because "/a/dl2/f" starts with "/a/dl".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.startsWith(prefix)) {
            throw new IOException("File name resolves outside of base directory: " + name);
        }
        return file;
    }

    public static void openFile(Context context, Favorite favorite) {
        if (favorite == null) {
            return;
        }
        try {
            File path = getPath(context, favorite);
            FileUtil.openFile(context, path);
        } catch (ActivityNotFoundException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
