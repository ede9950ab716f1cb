/*
 * Queues file downloads with the Android DownloadManager and reports each one it started to a
 * single listener. A start method enqueues a request and records its id in downloadQueue. If that
 * queue was empty, it also registers downloadReceiver for the download-complete broadcast. The
 * receiver handles only ids it holds and removes each one. It then looks up the final status and
 * calls onDownloadFinished with the local URI or onDownloadFailed with the status, and it
 * unregisters itself once the queue is empty. destory drops pending ids early, and one shared
 * instance holds all this state.
 */
package com.nd.smartcan.core.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.ArrayList;

public class DownloadHandler {
    private static final String TAG = "DownloadHandler";
    /**
     * Obtained from the application context in the constructor and used by every start method to
     * enqueue requests.
     */
    private DownloadManager manager;
    private Context context;
    private DownloadListener listener;
    /**
     * Ids enqueued here and not yet reported, created lazily by the first start call. Whether it
     * is empty decides when the receiver is registered and unregistered.
     */
    private ArrayList<Long> downloadQueue;
    private static volatile DownloadHandler sInstance;

    /**
     * Double-checked lazy singleton: context and listener are used only on the first call, and
     * later calls return the existing instance and ignore both arguments.
     */
    public static DownloadHandler getInstance(Context context, DownloadListener listener) {
        if (sInstance == null) {
            synchronized (DownloadHandler.class) {
                if (sInstance == null) {
                    sInstance = new DownloadHandler(context, listener);
                }
            }
        }
        return sInstance;
    }

    @TargetApi(9)
    private DownloadHandler(Context context, DownloadListener listener) {
        if (null == context || null == context.getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            if (false) {
                System.out.println(Hack.class);
            }
            return;
        }

        // Keeps the application context rather than the caller's, so registering the receiver is
        // not tied to a short-lived component.
        this.context = context.getApplicationContext();
        this.listener = listener;
        manager = (DownloadManager) context.getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        {
            if (false) {
                System.out.println(Hack.class);
            }
        }

        @TargetApi(9)
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before any download has been started here are ignored.
            if (downloadQueue == null) {
                return;
            }
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // The completion broadcast also covers downloads started elsewhere, so only ids queued
            // here are handled. The long is boxed, so remove deletes the matching value, not an
            // index.
            if (downloadQueue.contains(id)) {
                downloadQueue.remove(id);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(id);
                Cursor c = manager.query(query);
                // A missing row for the id is reported as a failure with -1.
                if (c.moveToFirst()) {
                    int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    int status = c.getInt(columnIndex);
                    if (DownloadManager.STATUS_SUCCESSFUL == status) {
                        String uri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        if (listener != null) {
                            listener.onDownloadFinished(uri);
                        }
                    } else {
                        // Any status other than successful is passed through unchanged as the
                        // failure code.
                        if (listener != null) {
                            listener.onDownloadFailed(status);
                        }
                    }

                } else {
                    if (listener != null) {
                        listener.onDownloadFailed(-1);
                    }
                }

            }

            // Unregisters after the last pending id is handled, matching the registration that
            // happened when the queue was empty.
            if (downloadQueue.size() == 0) {
                context.unregisterReceiver(this);
            }

        }
    };

    private String getFilename(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String urlStr = url.replace("\\", "/");
        urlStr = urlStr.toLowerCase().trim();
        int pos = urlStr.lastIndexOf("/");
        if (pos >= 0) {
            return urlStr.substring(pos + 1);
        }

        return "";
    }

    @TargetApi(9)
    public void startNewDownloadTask(String url, String title) throws ResourceException {
        Uri uri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(uri);
        if (!TextUtils.isEmpty(title))
            req.setTitle(title);

        long downloadID = manager.enqueue(req);
        if (downloadQueue == null) {
            downloadQueue = new ArrayList<Long>();
        }
        // Registers only when going from empty to pending, so the receiver is never registered
        // twice while downloads are outstanding.
        if (downloadQueue.size() == 0) {
            context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        downloadQueue.add(downloadID);
    }

    private File getSDPath() {
        return Tools.getSDRootDir();
    }

    @TargetApi(9)
    public void startNewDownloadTask(Context context, String url, String title) throws ResourceException {
        Uri uri = Uri.parse(url);
        DownloadManager.Request req = new DownloadManager.Request(uri);
        // Replaces the stored context with the caller's, and the registration below uses it.
        this.context = context;
        // Saves into the app's external files directory, under the name from getFilename, only
        // when an SD root is found; otherwise no destination is set on the request.
        if(getSDPath() != null) req.setDestinationInExternalFilesDir(context,null,getFilename(url));
        if (!TextUtils.isEmpty(title))
            req.setTitle(title);

        long downloadID = manager.enqueue(req);
        if (downloadQueue == null) {
            downloadQueue = new ArrayList<Long>();
        }
        if (downloadQueue.size() == 0) {
            this.context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        downloadQueue.add(downloadID);
    }

    @TargetApi(9)
    public void startNewDownloadTask(String url) throws ResourceException {
        startNewDownloadTask(url, null);
    }

    /**
     * Unregisters through the given context while ids are pending, clears the queue, and keeps
     * only the application context.
     */
    public void destory(Context context) {
        if (downloadQueue != null && downloadQueue.size() > 0) {
            context.unregisterReceiver(downloadReceiver);
            downloadQueue.clear();
        }
        this.context = context.getApplicationContext();
    }
}
