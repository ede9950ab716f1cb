/*
 * Computes a file's MD5 by reading it in 8 KB blocks and returns the digest as lower-case hex;
 * DownloadService compares the result with the stored md5.
 */
package com.nd.android.sdp.dm.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file, as lower-case hex.
 */
public final class MD5Utils {

    private MD5Utils() {
    }

    public static String getFileMd5(String path) throws NoSuchAlgorithmException, IOException {
        // Every Java platform must provide MD5, so NoSuchAlgorithmException is not expected in
        // practice.
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // & 0xff turns the signed byte into 0 to 255, and %02x pads it to two digits: byte -1
            // gives ff and byte 10 gives 0a, so the 16-byte digest always becomes 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
