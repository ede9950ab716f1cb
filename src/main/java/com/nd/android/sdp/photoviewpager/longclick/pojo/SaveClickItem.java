package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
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
        return file != null && file.exists();
    }

    @Override
    public void onClick(Activity activity, String url, File file) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(activity.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            copy(file, target);
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
            Toast.makeText(activity, activity.getString(R.string.photoviewpager_saved, target.getPath()), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.photoviewpager_save_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static void copy(File from, File to) throws IOException {
        if (!to.getParentFile().exists() && !to.getParentFile().mkdirs()) {
            throw new IOException("Cannot create " + to.getParent());
        }
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
