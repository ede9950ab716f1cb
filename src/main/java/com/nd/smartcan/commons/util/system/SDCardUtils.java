package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Paths on the external storage.
 */
public final class SDCardUtils {

    private SDCardUtils() {
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's log folder: "log" under its external files folder, else under its files folder. */
    public static String getLogDirPath(Context context) {
        File base = isSDCardEnable() ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, "log").getAbsolutePath();
    }
}
