/*
 * Parses strings to int leniently, returning 0 instead of failing.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

/**
 * 数值工具类
 */

public class NumberUtils {

    /**
     * 将String类型的数值转化为int类型，如果转换失败返回0
     * @param value 数值字符串
     * @return 返回int值
     */
    public static int parse(String value) {
        int retValue = 0;
        // Null, empty and blank input skips parsing. Padded input such as " 5" is not trimmed
        // before parsing, so it fails Integer.parseInt and also yields 0.
        if (value != null && !"".equals(value.trim())) {
            try {
                retValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return retValue;
    }
    
}
