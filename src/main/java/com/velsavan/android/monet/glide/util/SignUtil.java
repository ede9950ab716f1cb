/*
 * Tracks per-url and global invalidation markers and turns them into a signature per url.
 */
package com.velsavan.android.monet.glide.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SignUtil {

    private static Map<String, String> signs = new HashMap<>();
    private static long sGlobalSign = 0;

    public static void remove(String url) {
        signs.put(url, UUID.randomUUID().toString());
    }

    public static void removeAll() {
        sGlobalSign ++;
    }

    /**
     * Example: if remove(url) stored id u and removeAll ran once, the result is u followed by "1";
     * an unremoved url gives "1", or null before any removeAll.
     */
    public static String genUrlSign(String url) {
        String sign = null;
        if (signs.containsKey(url)) {
            sign = signs.get(url) + sGlobalSign;
        } else if (sGlobalSign > 0) {
            sign = String.valueOf(sGlobalSign);
        }
        return sign;
    }
}
