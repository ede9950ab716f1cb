package com.nd.paysdk.utils;

import java.security.MessageDigest;

/**
 * MD5 of a UTF-8 string as 32 lowercase hex digits, as LogUtils signs its log parameters.
 */
public class MD5 {
    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
