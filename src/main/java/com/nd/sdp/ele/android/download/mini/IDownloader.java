package com.nd.sdp.ele.android.download.mini;

import com.nd.sdp.ele.android.download.mini.model.DownloadInfo;

import rx.Observable;

/**
 * Download entry point: add, cancel and lifecycle control.
 */
public interface IDownloader {

    /**
     * 加入下载任务
     * @param downloadReq 下载请求
     */
    Observable<DownloadInfo> add(DownloadReq downloadReq);

    /**
     * 取消指定下载任务
     * @return true为取消成功， false为未找到该任务
     */
    boolean cancel(int downloadId);

    /**
     * 取消所有下载任务
     */
    void cancelAll();

    /**
     * 结束下载器的生命周期，停止已加入的下载任务
     */
    void release();
}
