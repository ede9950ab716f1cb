package com.umeng.analytics;

/**
 * Plain stand-in for the Umeng analytics SDK's settings (not served): kept, and used for nothing.
 */
public final class AnalyticsConfig {
    private static String sAppkey;
    private static String sChannel;
    private static boolean sEncrypt;

    private AnalyticsConfig() {
    }

    public static void setAppkey(String appkey) {
        sAppkey = appkey;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    public static void enableEncrypt(boolean enable) {
        sEncrypt = enable;
    }
}
