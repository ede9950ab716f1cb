package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Tells the media store about a picture written outside it, so that the picker lists it. */
public class GalleryUtil {

    public static void galleryAddPic(Context context, String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(mediaScanIntent);
    }
}
