/*
 * Builds a URL-encoded form body from the map and posts it with ten-second connect and read
 * timeouts. It then reads the whole reply into memory and decodes it as UTF-8. Any exception gives
 * null, including an error status that makes getInputStream throw. The connection is disconnected
 * on every path.
 */
package com.nd.paysdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST for LogUtils; answers the response body, or null when the request fails.
 */
public class Http {
    public static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Entries are joined with '&' in the map's iteration order, and both sides are
            // percent-encoded. For example, {a: "1 2", b: "x"} becomes "a=1+2&b=x", and a null
            // value is sent as the text "null" through String.valueOf.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // read answers -1 at end of stream; the loop stops on that.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            // Runs after both the return and the null answer, so the connection is released either
            // way.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
