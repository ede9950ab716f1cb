package com.nd.android.sdp.im.common.lib;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the IM common library.
 */
public final class Utils {

    private Utils() {
    }

    /** Copies the file; an existing target is replaced only when asked. False when nothing was copied. */
    public static boolean copyfile(File from, File to, boolean rewrite) {
        if (from == null || to == null || !from.isFile() || (to.exists() && !rewrite)) {
            return false;
        }
        try {
            FileUtils.copyFile(from, to);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
