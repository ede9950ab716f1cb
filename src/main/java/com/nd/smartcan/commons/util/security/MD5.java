package com.nd.smartcan.commons.util.security;

import com.nd.smartcan.commons.util.language.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of strings and files.
 */
public final class MD5 {

    private MD5() {
    }

    public static String getMD5(String source) {
        if (source == null) {
            return null;
        }
        return StringUtils.getMD5(source.getBytes(Charset.forName("UTF-8")));
    }

    /** The MD5 of the bytes, or null for none. */
    public static String getMD5(byte[] source) {
        return source == null ? null : StringUtils.getMD5(source);
    }

    /** The MD5 of the file's content, or null when it cannot be read. */
    public static String getFileMD5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isMd5Match(String md5, String otherMd5) {
        return md5 != null && otherMd5 != null && md5.equalsIgnoreCase(otherMd5);
    }
}
