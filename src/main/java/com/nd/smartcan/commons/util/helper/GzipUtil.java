package com.nd.smartcan.commons.util.helper;

/**
 * Gzip helpers; callers use its log tag.
 */
public final class GzipUtil {

    public static final String TAG = "GzipUtil";

    private GzipUtil() {
    }
}
