/*
 * Maps paths between a JavaScript context's data directory and the file system. The directory is
 * the context's data_path value, or a webview folder on external storage when that value is empty.
 * getAbsolutePath rejects any relative path that resolves outside that directory.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class SdpFileStragedy implements IFileStragedy {

    public SdpFileStragedy() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAbsolutePath(INativeContext context, String relativePath) {
        // A data_path value that is not a String makes this cast throw ClassCastException.
        String dataPath = (String) context.getValue("data_path");
        File dir;
        if (TextUtils.isEmpty(dataPath)) {
            dir = new File(Environment.getExternalStorageDirectory(), "webview");
        } else {
            dir = new File(dataPath);
        }
        File file = new File(dir, relativePath);
        // Canonical paths resolve ".." and symlinks: with dir /sdcard/webview, relativePath "../a"
        // becomes /sdcard/a, which fails the check and throws.
        if (!isInside(dir, file)) {
            throw new IllegalArgumentException("Path is outside of the data directory: " + relativePath);
        }
        return file.getAbsolutePath();
    }

    private static boolean isInside(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator stops a sibling such as /sdcard/webview2/x from matching the
            // base /sdcard/webview by plain prefix.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be canonicalized, the file counts as outside, so
            // getAbsolutePath throws.
            return false;
        }
    }

    @Override
    public String getRelativePath(INativeContext context, String absolutePath) {
        String dataPath = (String) context.getValue("data_path");
        File dir;
        // same sandbox fallback as getAbsolutePath
        if (TextUtils.isEmpty(dataPath)) {
            dir = new File(Environment.getExternalStorageDirectory(), "webview");
        } else {
            dir = new File(dataPath);
        }
        // When the file is not under dir, relativize returns the file URI unchanged, so the
        // absolute path comes back; getPath also decodes percent escapes.
        URI relative = dir.toURI().relativize(new File(absolutePath).toURI());
        return relative.getPath();
    }

    @Override
    public boolean fileExits(String path) {
        return new File(path).exists();
    }
}
