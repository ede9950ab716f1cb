/*
 * Process-wide holder for a capture image file. setCaptureImageFile must run before galleryAddPic,
 * which asks the media scanner to index that file so it can appear in MediaStore queries.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ExtImageCaptureManager {

    public static final int REQUEST_TAKE_PHOTO_EXT = 2;
    private File mCaptureImageFile;

    private ExtImageCaptureManager() {

    }

    /**
     * The nested holder delays creation until the first getInstance call, and class initialization
     * guarantees it happens once.
     */
    private static class SingletonHolder {
        private static ExtImageCaptureManager instance = new ExtImageCaptureManager();
    }

    public static ExtImageCaptureManager getInstance() {
        return SingletonHolder.instance;
    }

    public File getCaptureImageFile() {
        return mCaptureImageFile;
    }

    public void setCaptureImageFile(File captureImageFile) {
        mCaptureImageFile = captureImageFile;
    }

    /**
     * Returns false without broadcasting when no file was set or the file is missing on disk.
     */
    public boolean galleryAddPic(Context context) {
        if (mCaptureImageFile != null && mCaptureImageFile.exists()) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(mCaptureImageFile);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            return true;
        } else {
            return false;
        }
    }

}
