/*
 * Decides whether text fits one SMS: text with any non-ASCII character gets a 70-character limit,
 * otherwise 160, and getSmsLength doubles the length of non-ASCII text. Non-ASCII text is detected
 * by comparing the character count with the byte count of the default-charset encoding.
 */
package com.nd.android.socialshare.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

public class TextLengthUtil {

    public TextLengthUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean fitsSingleSms(String text) {
        // Null or empty text always fits. Example: 100 ASCII characters fit within 160, but 100
        // characters including one Chinese character exceed the 70 limit.
        return TextUtils.isEmpty(text) || text.length() <= getSmsLimit(text);
    }

    public static int getSmsLimit(String text) {
        return containsNonAscii(text) ? 70 : 160;
    }

    public static int getSmsLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        } else if (containsNonAscii(text)) {
            return 2 * text.length();
        } else {
            return text.length();
        }
    }

    private static boolean containsNonAscii(String text) {
        if (!TextUtils.isEmpty(text)) {
            byte[] bytes = text.getBytes();
            return text.length() != bytes.length;
        }
        return false;
    }
}
