/*
 * Computes the MD5 digest of a file's contents and returns it as lowercase hex text, or null when
 * the path is not an existing regular file or reading fails.
 */
package com.velsavan.android.monet.glide.util;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil {

    public static String getFileMD5(@NonNull File file) {
        // Directories and missing paths return null before any stream is opened.
        if (!file.isFile() || !file.exists()) {
            return null;
        }
        String value = null;
        FileInputStream in = null;
        // Reads in 8 KB chunks, so large files are hashed without loading them whole.
        byte buffer[] = new byte[8192];
        int len;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digester.update(buffer, 0, len);
            }
            // Signum 1 makes the digest bytes read as a non-negative number, so the hex text
            // carries no minus sign.
            BigInteger bi = new BigInteger(1, digester.digest());
            value = bi.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
