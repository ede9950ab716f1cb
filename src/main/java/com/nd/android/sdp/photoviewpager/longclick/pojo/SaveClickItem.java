/*
 * Saves the viewed picture's file under a timestamped IMG_ name as a jpeg. On Android 10 and later
 * it inserts a MediaStore row under Pictures and streams the bytes into it, deleting the row if
 * the copy fails. On earlier versions it copies into the app's own pictures folder and broadcasts
 * a media scan. A toast reports either the saved location or the failure.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.nd.android.sdp.common.photopicker.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the picture into the pictures folder and tells the media store. */
public class SaveClickItem implements LongClickItem {

    @Override
    public String getLabel(Activity activity) {
        return activity.getString(R.string.photoviewpager_save);
    }

    @Override
    public boolean isAvailable(String url, File file) {
        // Only a picture already on disk can be copied.
        return file != null && file.exists();
    }

    @Override
    public void onClick(Activity activity, String url, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The name is IMG_ followed by the millisecond clock; the MIME type is always jpeg,
            // whatever the source format.
            String name = "IMG_" + System.currentTimeMillis() + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // RELATIVE_PATH files the item in the shared Pictures collection, so no direct file
            // path is needed.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            ContentResolver resolver = activity.getContentResolver();
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try {
                if (uri == null) {
                    throw new IOException("Cannot create " + name);
                }
                OutputStream out = resolver.openOutputStream(uri);
                if (out == null) {
                    throw new IOException("Cannot open " + uri);
                }
                copy(file, out);
                Toast.makeText(activity, activity.getString(R.string.photoviewpager_saved,
                        Environment.DIRECTORY_PICTURES + File.separator + name), Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                // A row that was inserted but not filled is removed, so no empty entry stays
                // behind.
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
                Toast.makeText(activity, R.string.photoviewpager_save_failed, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // Before Android 10 the copy goes to app-specific external storage, or to internal files
        // when that is unavailable.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            copy(file, target);
            // Asks the media scanner to index the new file.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            Toast.makeText(activity, activity.getString(R.string.photoviewpager_saved, target.getPath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.photoviewpager_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes both streams, closing out even when opening the input fails, so callers hand
     * ownership of out to this method.
     */
    private static void copy(File from, OutputStream out) throws IOException {
        try {
            InputStream in = new FileInputStream(from);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
            }
        } finally {
            out.close();
        }
    }

    private static void copy(File from, File to) throws IOException {
        // Missing parent folders are created first; if that fails, the IOException leads to
        // onClick's failure toast.
        if (!to.getParentFile().exists() && !to.getParentFile().mkdirs()) {
            throw new IOException("Cannot create " + to.getParent());
        }
        copy(from, new FileOutputStream(to));
    }
}
