/*
 * Parses decimal strings into numbers and turns null or unparsable input into 0 instead of
 * throwing.
 */
package com.nd.im.contactscache.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 字符串工具类
 *
 */
public final class StringUtils {
    private StringUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 把string转变为long
     * @param str
     * @return string转变long创建返回
     */
    public static long getLong(String str) {
        long result = 0;
        try {
            result = Long.parseLong(str);
        } catch (Exception e) {
            // Any failure, including null or overflow, gives 0, so "0" and "abc" cannot be told
            // apart.
            return 0;
        }
        return result;
    }

    /**
     * 把string转变为int
     * @param str
     * @return string转变int后返回
     */
    public static int getInt(String str) {
        int result = 0;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            // For example, "12x" and "2147483648" both return 0; the second is past
            // Integer.MAX_VALUE.
            return 0;
        }
        return result;
    }

}
