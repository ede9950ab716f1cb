/*
 * Builds query strings. buildQuery joins map entries as key=value pairs separated by "&" and
 * encodes only the values. appendQuery adds the result to a URL and inserts "?" only when the URL
 * has none.
 */
package com.nd.social.rbacsdk.url;

import android.net.Uri;

import java.util.Iterator;
import java.util.Map;

/**
 * Url工具类.
 */

public class UrlUtils {
    /**
     * 构建带参数的Url
     */
    public static String buildQuery(Map<String, String> params) {
        StringBuilder url = new StringBuilder();

        // The flag puts "&" before every pair except the first, so {a=1, b=2} becomes "a=1&b=2".
        // Pair order follows the map's iteration order.
        boolean bFirst = true;
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            if (!bFirst) {
                url.append("&");
            } else {
                bFirst = false;
            }

            Map.Entry<String, String> entry = iter.next();
            // Keys are appended as they are; only the values pass through encode.
            String value = encode(entry.getValue());

            url.append(entry.getKey())
                    .append("=")
                    .append(value);
        }
        return url.toString();
    }

    /**
     * 拼接参数到Url
     *
     * @param url    待拼接小url地址
     * @param params 参数集合
     */
    public static String appendQuery(String url, Map<String, String> params) {
        // Null or empty params return url unchanged.
        if (params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // When url already contains "?", no "?" is added before the pairs.
            if (!url.contains("?")) {
                sb.append("?");
            }

            sb.append(UrlUtils.buildQuery(params));

            url = sb.toString();
        }
        return url;
    }

    public static String encode(String content) {
        String encodingContent;
        try {
            // Any exception here makes the value an empty string and prints the stack trace.
            encodingContent = Uri.encode(content, "utf-8");
        } catch (Exception e) {
            encodingContent = "";
            e.printStackTrace();
        }
        return encodingContent;
    }
}
