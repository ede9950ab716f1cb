/*
 * Static file helpers: they check whether a file exists from a path or a File, turn a non-blank
 * path into a File, delete a file or a whole directory tree, and pull a lowercase extension from a
 * URL or path.
 */
package com.nd.sdp.im.common.utils.storage;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUtils {

    public FileUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	  /**
     * 检测文件是否存在
     * 
     * @param path
     *            文件的绝对路径
     * @return boolean
     */
    public static boolean isFileExist(String path) {
        // A null or blank path gives a null File, which isFileExist reports as not existing.
        File file = getFileByPath(path);
        return isFileExist(file);
    }

    /**
     * 检测文件是否存在
     */
    public static boolean isFileExist(File file) {
        return file != null && file.exists();
    }

    /**
     * 根据文件路径获取文件
     * 
     * @param filePath
     * @return
     */
    public static File getFileByPath(String filePath) {
        File file = null;
        // Whitespace-only paths are treated like null; for example, "  " returns null rather than
        // a File.
        if (null != filePath && filePath.trim().length() != 0) {
            try {
                file = new File(filePath);
            } catch (Exception ignore){
                ignore.printStackTrace();
            }
        }
        return file;
    }
    
    /**
     * 删除存活文件或文件夹。<br>
     * 操作文件夹时，先递归删除所有子文件后再删除父目录。<br>
     * 
     * @param file
     * @return
     * @throws Exception
     */
    public static boolean delete(final File file) throws Exception {
        if (null == file) {
            throw new FileNotFoundException("file is null");
        }

        boolean result = false;

        // A missing file counts as already deleted, so calling this again returns true.
        if (!file.exists()) {
            result = true;
        } else {
            if (file.isDirectory()) {
                final File[] files = file.listFiles();

                for (final File f : files) {
                    // Children are removed first because File.delete fails on a non-empty
                    // directory. Their results are ignored, so the final delete of the directory
                    // shows whether the whole tree went away.
                    delete(f);
                }
            }
            result = file.delete();
        }

        return result;
    }

    /**
     * 处理url,返回无点的后缀名.如果未找到合法的后缀名,则返回空串(不可能返回null).
     * 
     * @param url
     * @return
     */
    public static String fileExtWithOutDot(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // url中包含?时，首先去掉?后面的不相关部分
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        // 只取最后一段路径，域名或目录名中的点不算后缀名
        url = url.substring(url.lastIndexOf("/") + 1);

        if (url.lastIndexOf(".") == -1) {
            return "";
        }

        String ext = "";
        int extIndex = url.lastIndexOf(".");
        if (extIndex < url.length()) {
            // A trailing dot, as in "name.", gives an empty extension.
            ext = url.substring(extIndex + 1);
        } else {
            return ext;
        }

        // 部分后缀是 .mp3%D at 30152,所以需要处理此类的特殊情况
        if (ext.contains("%")) {
            ext = ext.substring(0, ext.indexOf("%"));
        }
        
        // 部分图片后缀是   image/jpeg    这种形式,所以需要处理此类的特殊情况
        if (ext.contains("/")) {
            ext = ext.substring(0, ext.indexOf("/"));
        }

        return ext.toLowerCase();
    }
}
