package com.nd.sdp.star.starmodule.util;

import java.io.File;

/**
 * File helpers of the star module.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Whether a file stands at the path (false for a null or empty path). */
    public static boolean isExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }
}
