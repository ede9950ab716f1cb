package com.nd.sdp.im.common.utils.storage;

import android.os.Environment;

/**
 * The device's external storage (the "SD card").
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * @return the root of the mounted, writable external storage, "" when there is none
     */
    public static String getSdCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
