package com.nd.android.sdp.dm;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;

/**
 * Starts, pauses and cancels downloads by url, tells listeners about them and reads their stored
 * state.
 */
public interface IDownloadManager {

    void start(Context context, String url, DownloadOptions options);

    /**
     * @param md5 the file's expected md5, or null
     */
    void start(Context context, String url, String md5, DownloadOptions options);

    void pause(Context context, String url);

    void cancel(Context context, String url);

    void registerDownloadListener(Context context, DownloadObserver.OnDownloadLisener listener);

    void unregisterDownloadListener(DownloadObserver.OnDownloadLisener listener);

    /**
     * The stored state of the url's download, null when there is none; clazz is made with its
     * no-argument constructor.
     */
    <T extends IDownloadInfo> T getDownloadInfo(Context context, Class<T> clazz, String url)
            throws InstantiationException, IllegalAccessException;

    /**
     * The stored states of the urls' downloads, by url; urls without one are left out.
     */
    <T extends IDownloadInfo> ArrayMap<String, IDownloadInfo> getDownloadInfos(Context context, Class<T> clazz, String... urls)
            throws InstantiationException, IllegalAccessException;
}
