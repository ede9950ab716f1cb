package com.velsavan.android.executor.pool.util;

/**
 * Whether the app has the SDP exception reporter to send thread reports through.
 */
public final class SupportUtils {

    private SupportUtils() {
    }

    public static boolean hasSdpReporter() {
        return hasClass("com.nd.android.exception.BusinessException")
                && hasClass("com.nd.android.exception.ExceptionReporter");
    }

    private static boolean hasClass(String className) {
        try {
            return Class.forName(className) != null;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
