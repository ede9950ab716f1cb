package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Where a cropped picture is written. */
public class Utils {

    /** A new file in the app's cache, or null when there is no cache folder. */
    public static Uri getSaveUri(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            return null;
        }
        return Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
