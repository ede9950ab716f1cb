package com.nd.android.socialshare.sdk.utils;

import android.os.Environment;

/** Where the share service keeps its image files. */
public class BitmapUtils {
    public static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/umeng_cache/";
}
