/*
 * Turns text into its SHA-1 hex digest; the single static method is the whole class.
 */
package com.nd.apm.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SHA1 {
    private SHA1() {
    }

    /** The SHA-1 of the UTF-8 text, as 40 lower-case hex digits. */
    public static String encode(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Splits each byte into its high and low four bits; masking with 0xf drops the
                // sign bits the shift keeps, so byte 0xAB (-85) gives "ab" rather than a negative
                // digit.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
