/*
 * Forwards download-manager callbacks to every registered JavaScript native context as JSON event
 * objects. Each callback goes through call, which builds one JSONObject holding eventType and url
 * plus any nonzero numbers, then sends that same object to all contexts in the map.
 * addNativeContext returns a random UUID key, and the caller must keep it to unregister later.
 * onComplete also looks up the finished download's sizes and file path before notifying.
 */
package com.nd.sdp.android.common.downloader.jswrapper;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.android.sdp.dm.IDownloadManager;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.sdp.android.common.downloader.jswrapper.pojo.EventType;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;

import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载javascript监听包装类
 */

public class JsDownloadListener implements DownloadObserver.OnDownloadLisener {

    /**
     * Receivers keyed by the UUID handed out by addNativeContext; every event or failure notice
     * goes to all of them.
     */
    private ArrayMap<String, INativeContext> mNativeContexts;
    private Context mContext;
    private IDownloadManager mDownloadManager;

    public JsDownloadListener(Context context, IDownloadManager downloadManager) {
        mNativeContexts = new ArrayMap<>();
        // Keeps the application context rather than the caller's, so holding it for the listener's
        // lifetime does not keep an Activity alive.
        mContext = context.getApplicationContext();
        mDownloadManager = downloadManager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onPause(String url) {
        // Zero sizes and a zero httpCode make call leave current, total and httpCode out of the
        // JSON.
        call(EventType.PAUSE, url, 0, 0, null, 0);
    }

    @Override
    public void onComplete(String url) {
        IDownloadInfo downloadInfo;
        try {
            // Re-reads the stored record for this url to get the final sizes and path; a null
            // record means no event is sent at all.
            downloadInfo = mDownloadManager.getDownloadInfo(mContext, BaseDownloadInfo.class, url);
            if (null != downloadInfo) {
                call(EventType.COMPLETE, url, downloadInfo.getCurrentSize(), downloadInfo.getTotalSize(), downloadInfo.getFilePath(), 0);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            // A reflection failure while loading the record reaches every registered context as
            // fail("Native Error") instead of a completion event.
            for (Map.Entry<String, INativeContext> activityEntry : mNativeContexts.entrySet()) {
                activityEntry.getValue().fail("Native Error");
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            for (Map.Entry<String, INativeContext> activityEntry : mNativeContexts.entrySet()) {
                activityEntry.getValue().fail("Native Error");
            }
        }

    }

    @Override
    public void onProgress(String url, long curent, long total) {
        call(EventType.PROGRESS, url, curent, total, null, 0);
    }

    @Override
    public void onCancel(String url) {
        call(EventType.CANCEL, url, 0, 0, null, 0);
    }

    @Override
    public void onError(String url, int httpCode) {
        // httpCode is written only when nonzero, so an error passed code 0 reaches JavaScript
        // without an httpCode field.
        call(EventType.ERROR, url, 0, 0, null, httpCode);
    }

    /**
     * Builds one event payload and broadcasts it, treating zero as absent: onProgress(url, 0, 500)
     * yields eventType "progress", the url and total 500, with no current key.
     */
    private void call(EventType eventType, @NonNull String url, long current, long total, @Nullable String path, int httpCode) {
        try {
            JSONObject object = new JSONObject();
            object.put("eventType", eventType.toString());
            object.put("url", url);
            if (current != 0) {
                object.put("current", current);
            }
            if (total != 0) {
                object.put("total", total);
            }
            if (!TextUtils.isEmpty(url)) {
                object.put("path", path);
            }
            if (httpCode != 0) {
                object.put("httpCode", httpCode);
            }
            for (Map.Entry<String, INativeContext> activityEntry : mNativeContexts.entrySet()) {
                activityEntry.getValue().notify(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the payload throws, no context gets the event; each one receives
            // fail("Json Error") instead.
            for (Map.Entry<String, INativeContext> activityEntry : mNativeContexts.entrySet()) {
                activityEntry.getValue().fail("Json Error");
            }
        }
    }

    /**
     * Returns a new random key; the caller must pass it to removeNativeContext to stop receiving
     * events, because nothing else removes entries.
     */
    public String addNativeContext(INativeContext nativeContext) {
        String uuid = UUID.randomUUID().toString();
        mNativeContexts.put(uuid, nativeContext);
        return uuid;
    }

    public INativeContext removeNativeContext(String key) {
        // Returns the removed context, or null if the key was unknown or already removed.
        return mNativeContexts.remove(key);
    }
}
