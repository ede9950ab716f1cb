/*
 * Static helpers for the network monitor: getting a host from a URL, turning a throwable into a
 * short list of messages, and building trace, span and proxy-app values. The trace ID joins a
 * random UUID without dashes, the current time in milliseconds and a static counter, separated by
 * ^.
 */
package com.nd.sdp.networkmonitor;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class Utils {
    private static int sSequence = 1;

    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //这个方法用于解析host域名
    public static String getHost(final String urlString) {
        if (TextUtils.isEmpty(urlString)) {
            return "";
        } else {
            String host = "";
            try {
                URL url = new URL(urlString);
                host = url.getHost();
            } catch (MalformedURLException e) {

            }

            if (!TextUtils.isEmpty(host)) {
                return host;
            } else {
                return urlString;
            }
        }
    }

    /**
     * Lists the message, then the localized message if it differs, then the cause's message. A
     * null message drops both of the first two, and a null throwable gives an empty list.
     */
    public static List<String> convertExceptionStack(Throwable t) {
        if (t == null) {
            return new ArrayList<>(0);
        }

        List<String> stacks = new ArrayList<>();
        String errMsg = t.getMessage();
        String errOtherMsg = t.getLocalizedMessage();
        if (errMsg != null) {
            stacks.add(errMsg);

            if (!TextUtils.isEmpty(errOtherMsg) && !errMsg.equals(errOtherMsg)) {
                stacks.add(errOtherMsg);
            }
        }

        Throwable cause = t.getCause();
        if (cause != null && !TextUtils.isEmpty(cause.getMessage())) {
            stacks.add(cause.getMessage());
        }

        return stacks;
    }


    //<agent-id>^<start-time>^<index>
    public static String getPinpoint_TraceID() {
        StringBuilder sb = new StringBuilder();
        sb.append(getAgentId()).append("^")
                .append(getTimestamp()).append("^")
                .append(getSequence());

        return sb.toString();
    }

    //取随机值即可
    public static String getPinpoint_SpanID() {
        return String.valueOf(new Random().nextLong());
    }

    public static String getPinpoint_ProxyApp(String appName) {
        StringBuilder sb = new StringBuilder();
        sb.append("t=").append(getTimestamp()).append(" app=").append(appName);

        return sb.toString();
    }

    private static String getAgentId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Synchronized so that concurrent callers get distinct values; the counter starts at 1 and is
     * never reset.
     */
    private static synchronized String getSequence() {
        return String.valueOf(sSequence++);
    }
}
