/*
 * Reports and empties the app's internal and external cache folders. getTotalCacheSize walks both
 * trees and formats the byte sum through FileUtils.formatSize, while clearCacheNoUI deletes what
 * both folders hold on a new thread and then calls back on the main looper.
 */
package com.soldedor.android.classical.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Measures and clears the app's cache folders (internal and external).
 */
public class DataCleanManager {

    public interface ClearCacheCallback {
        void onClearCompleted();
    }

    public String getTotalCacheSize(Context context) {
        long size = folderSize(context.getCacheDir());
        // The external cache folder can be null; folderSize counts a null folder as 0, so the
        // total is then just the internal size.
        size += folderSize(context.getExternalCacheDir());
        return FileUtils.formatSize(size);
    }

    /**
     * Clears on a worker thread and answers on the main thread.
     */
    public void clearCacheNoUI(final Context context, final ClearCacheCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only the entries inside each cache folder are deleted, so the folders themselves
                // remain for later writes.
                deleteChildren(context.getCacheDir());
                deleteChildren(context.getExternalCacheDir());
                // Posting to the main-thread handler lets the callback touch views, and it runs
                // only after both folders are cleared.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onClearCompleted();
                        }
                    }
                });
            }
        }).start();
    }

    private static long folderSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File f : files) {
                FileUtils.deleteFile(f.getAbsolutePath());
            }
        }
    }
}
