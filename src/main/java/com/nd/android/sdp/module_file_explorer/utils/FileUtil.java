package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.nd.android.sdp.module_file_explorer.R;

import java.io.File;

/**
 * File names and folders of the file explorer: the storage card's root, a name's extension, and
 * the intent that opens a file in the app that handles its type.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /** The storage card's root, or "" when no card is mounted. */
    public static String getSdCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The lower-case extension with its dot ("a/B.MP3?x=1" gives ".mp3"), null when the name has
     * none, "" for an empty name.
     */
    public static String fileExt(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String path = name.indexOf('?') > -1 ? name.substring(0, name.indexOf('?')) : name;
        int dot = path.lastIndexOf('.');
        if (dot == -1 || path.indexOf('/', dot) > -1) {
            return null;
        }
        return path.substring(dot).toLowerCase();
    }

    public static String fileExtWithoutDot(String name) {
        String ext = fileExt(name);
        return TextUtils.isEmpty(ext) ? "" : ext.substring(1);
    }

    /** Views the file in the app for its type; null when its type is unknown. */
    public static Intent getOpenFileIntent(File file) {
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtWithoutDot(file.getName()));
        if (mimeType == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        return intent;
    }

    public static void openFile(Context context, String path) {
        Intent intent = getOpenFileIntent(new File(path));
        if (intent == null) {
            Toast.makeText(context, R.string.file_explorer_cannot_open, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(intent);
    }
}
