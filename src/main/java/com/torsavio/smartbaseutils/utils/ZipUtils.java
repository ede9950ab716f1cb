/*
 * Writes a file, or a whole folder tree, into one zip archive. It walks folders depth first and
 * stores each file's bytes under a path that starts at the source's own name.
 */
package com.torsavio.smartbaseutils.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Zips a file, or a folder with all it holds (paths inside the zip start at the folder's
     * name), into destPath.
     *
     * @return whether the zip was written
     */
    public static boolean zipFiles(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.exists()) {
            return false;
        }
        // Try-with-resources closes the stream, which finishes the archive. An I/O error anywhere
        // gives false.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(destPath))) {
            add(zip, src, src.getName());
            return true;
        } catch (IOException e) {
            Log.w("ZipUtils", "cannot zip " + srcPath, e);
            return false;
        }
    }

    private static void add(ZipOutputStream zip, File file, String name) throws IOException {
        // listFiles returns null for a plain file, so non-null children mark a folder.
        File[] children = file.listFiles();
        if (children != null) {
            // A folder gets its own entry ending in "/", even when empty, and then its children
            // follow. A folder logs holding a.txt gives the entries logs/ and logs/a.txt.
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            for (File child : children) {
                add(zip, child, name + "/" + child.getName());
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) != -1; ) {
                zip.write(buffer, 0, n);
            }
        }
        zip.closeEntry();
    }
}
