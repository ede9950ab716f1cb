package com.torsavio.smartbaseutils.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Files of the monitors: under the app's cache directory, written and read as UTF-8 text.
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private FileUtil() {
    }

    public static File getAppCacheFile(Context context) {
        return context.getCacheDir();
    }

    /** A folder under the app's cache directory, made when missing. */
    public static File initDiskCacheDir(Context context, String name) {
        File dir = new File(getAppCacheFile(context), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot make " + dir);
        }
        return dir;
    }

    /**
     * Makes {path}/{name}{format}, and its folders, anew: a file already there is emptied.
     *
     * @return the file, or null when it cannot be made
     */
    public static File createNewFile(Context context, String path, String name, String format) {
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.w(TAG, "cannot make " + dir);
            return null;
        }
        File file = new File(dir, name + format);
        try {
            if (file.exists() && !file.delete()) {
                return null;
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            Log.w(TAG, "cannot make " + file, e);
            return null;
        }
    }

    public static boolean write2File(File file, String content) {
        return write(file, content, false);
    }

    public static boolean write2Append(String path, String content) {
        return write(new File(path), content, true);
    }

    private static boolean write(File file, String content, boolean append) {
        if (file == null || content == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(UTF_8));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
            return false;
        }
    }

    /**
     * @return the file's text, or null when it cannot be read
     */
    public static String read2File(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(bytes, 0, read, UTF_8);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + file, e);
            return null;
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
