package com.nd.smartcan.appfactory.script.webkit.impl;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.script.webkit.download.IHttpDownloadUtil;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * Downloads a file that a web page links to with the system's download manager, into the
 * downloads folder; the page's session goes along as a cookie.
 */
public class HttpDownloadUtilImp implements IHttpDownloadUtil {

    private static final String TAG = "HttpDownloadUtilImp";

    @Override
    public void startDownload(Context context, String url, String fileName, String sessionId) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            Logger.w(TAG, "no download manager");
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        if (!TextUtils.isEmpty(sessionId)) {
            request.addRequestHeader("Cookie", "session=" + sessionId);
        }
        manager.enqueue(request);
    }
}
