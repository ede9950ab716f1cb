/*
 * Small static helpers for files: an existence check that treats a null or empty path as absent,
 * and an MD5 digest of a file's content, read as a stream and returned as lower-case hex.
 */
package com.nd.sdp.im.editwidget.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the attachment widgets.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static boolean isFileExist(String path) {
        // The short-circuit returns false for null or an empty path before any File is built, so
        // callers need no separate check.
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    /**
     * @return the MD5 of the file's bytes as 32 lower-case hex digits (the content service's file
     * checksum)
     */
    public static String getFileEncryptString(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            // The mask turns a signed byte into 0 to 255, so %02x always pads to two digits: byte
            // -1 becomes "ff" and byte 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
