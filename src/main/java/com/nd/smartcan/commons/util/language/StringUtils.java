package com.nd.smartcan.commons.util.language;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * String helpers of the framework: empty checks, lenient number parsing, escaping and MD5.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String toUpperCase(String str) {
        return str == null ? null : str.toUpperCase(Locale.ENGLISH);
    }

    /** Parses an int, giving defaultValue when the text is empty or not a number. */
    public static int parseStringToInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Parses a long, giving defaultValue when the text is empty or not a number. */
    public static long parseStringToLong(String str, long defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(Object obj) {
        return obj == null ? 0 : parseStringToInt(obj.toString(), 0);
    }

    public static int stringToInt(String str) {
        return parseStringToInt(str, 0);
    }

    public static long toLong(Object obj) {
        return obj == null ? 0L : parseStringToLong(obj.toString(), 0L);
    }

    /** The number at the end of the text (the last path segment of a uri, for example), or 0. */
    public static long getLong(String str) {
        if (isEmpty(str)) {
            return 0L;
        }
        int end = str.length();
        int start = end;
        while (start > 0 && Character.isDigit(str.charAt(start - 1))) {
            start--;
        }
        return start == end ? 0L : parseStringToLong(str.substring(start, end), 0L);
    }

    /** Escapes backslashes and quotes so the text can stand inside a JavaScript string literal. */
    public static String addSlashes(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\\':
                case '\'':
                case '"':
                    sb.append('\\').append(c);
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the bytes. */
    public static String getMD5(byte[] source) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(source);
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
