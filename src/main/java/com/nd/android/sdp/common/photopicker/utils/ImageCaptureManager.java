/*
 * Prepares a camera capture and tracks the file it should write. dispatchTakePictureIntent creates
 * that file's path and records it in mCurrentPhotoPath; galleryAddPic and getCurrentPhotoPath use
 * that path after the camera returns. The owning screen forwards its save and restore callbacks so
 * the path outlives a recreation.
 */
package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Asks the camera for a picture into a new file of the pictures folder, and remembers that file
 * (across a recreation too) until the camera returns.
 */
public class ImageCaptureManager {
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";
    private final Context mContext;
    private String mCurrentPhotoPath;

    public ImageCaptureManager(Context context) {
        mContext = context;
    }

    private File createImageFile() throws IOException {
        // The name has second resolution, so two captures within one second get the same file
        // name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            // When external storage is unavailable, an app-internal Pictures folder is used
            // instead.
            storageDir = new File(mContext.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        File image = new File(storageDir, "JPEG_" + timeStamp + ".jpg");
        // Recorded before the camera runs; new File only builds the path and does not create the
        // file.
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }

    /** The camera's intent; IllegalStateException when no camera app is there. */
    public Intent dispatchTakePictureIntent() throws IOException {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Checked before the file is made, so no path is recorded when no camera app exists.
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) == null) {
            throw new IllegalStateException("No camera activity");
        }
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".photopicker.fileprovider",
                createImageFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write to the content URI.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return takePictureIntent;
    }

    public void galleryAddPic() {
        if (mCurrentPhotoPath != null) {
            GalleryUtil.galleryAddPic(mContext, mCurrentPhotoPath);
        }
    }

    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved before a capture has been started.
        if (savedInstanceState != null && mCurrentPhotoPath != null) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }
}
