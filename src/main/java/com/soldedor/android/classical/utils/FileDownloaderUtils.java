/*
 * Fetches one URL into one file on a fresh thread for each download call. Start, progress, finish
 * and failure are posted to a main-looper handler, but only while a callback is set. The callback
 * must be set before download for onStart to be heard. cancel sets a volatile flag that the copy
 * loop checks before each read.
 */
package com.soldedor.android.classical.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on its own thread and reports to a callback on the main thread.
 */
public class FileDownloaderUtils {

    public interface DownloadCallBack {
        void onStart();

        void onProgress(int done, int total);

        void onFinish();

        void onFail(Throwable msg);
    }

    private final String mUrl;
    private final String mFilePath;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * At most this many bytes per read, and one progress post per read, so 8192 on a 1 MB body
     * gives at least 128 posts; change it before download, since the buffer is sized when copying
     * starts.
     */
    private int mBlockSize = 8192;
    private DownloadCallBack mCallBack;
    /**
     * Volatile because cancel runs on another thread than the copy loop that reads it.
     */
    private volatile boolean mCancelled;

    public FileDownloaderUtils(String url, String filePath) {
        mUrl = url;
        mFilePath = filePath;
    }

    public void setBlockSize(int blockSize) {
        mBlockSize = blockSize;
    }

    public void setCallBack(DownloadCallBack callBack) {
        mCallBack = callBack;
    }

    public void cancel() {
        mCancelled = true;
    }

    /**
     * With showProgress the callback hears each block's progress.
     */
    public void download(final boolean showProgress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.onStart();
                    }
                });
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
                    // Any status other than 200 becomes an IOException and so reaches onFail.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode());
                    }
                    // getContentLength gives -1 when the server sends no length, and onProgress
                    // then receives -1 as its total.
                    final int total = conn.getContentLength();
                    int done = 0;
                    InputStream in = conn.getInputStream();
                    File file = new File(mFilePath);
                    // Missing parent folders are made first; an existing file at the path is
                    // overwritten from the start.
                    file.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[mBlockSize];
                        int n;
                        while (!mCancelled && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (showProgress) {
                                // The running count is copied into a final local so each posted
                                // runnable reports the count at its own block.
                                final int now = done;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mCallBack.onProgress(now, total);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // A cancelled download ends with neither onFinish nor onFail, and the bytes
                    // written so far stay in the file.
                    if (!mCancelled) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                mCallBack.onFinish();
                            }
                        });
                    }
                } catch (final IOException e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mCallBack.onFail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void post(Runnable r) {
        if (mCallBack != null) {
            mHandler.post(r);
        }
    }
}
