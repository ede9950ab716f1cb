/*
 * Parses a URI string with android.net.Uri into the parts used for event dispatch: the host joined
 * to the path, and the query parameters as a name-to-value map. Both methods catch any exception,
 * print its stack trace and return their default instead of throwing.
 */
package com.nd.sdp.android.im.push.util;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求工具类
 */

public class RequestUtils {
    public RequestUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取url的host + path path不包括查询参数
     * @param strUri
     * @return
     */
    public static String getHostPath(@NonNull String strUri) {
        // Stays null when parsing throws.
        String strRet = null;
        try {
            Uri uri = Uri.parse(strUri);
            String strHost = uri.getHost();
            String strPath = uri.getPath();
            // This is plain string concatenation, so a null host or null path appears as the text
            // "null" in the result.
            strRet = strHost + strPath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strRet;
    }

    /**
     * 获取查询参数
     * @param strUri
     * @return
     */
    public static Map<String, String> getUriParams(@NonNull String strUri) {
        // This map is returned even after a failure, so callers get an empty map rather than null.
        Map<String, String> retMap = new HashMap<>();
        try {
            Uri uri = Uri.parse(strUri);
            Set<String> params = uri.getQueryParameterNames();
            if (params != null) {
                for(String strName : params) {
                    // getQueryParameter returns the first decoded value for a name, so "a=1&a=2"
                    // maps a to "1".
                    String strValue = uri.getQueryParameter(strName);
                    retMap.put(strName, strValue);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return retMap;
    }
}
