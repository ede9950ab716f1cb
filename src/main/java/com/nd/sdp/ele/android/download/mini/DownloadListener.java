/*
 * Callbacks that Downloader invokes for one request: start, rate-limited progress, completion, and
 * failure, which includes cancellation.
 */
package com.nd.sdp.ele.android.download.mini;

public interface DownloadListener {

    /**
     * 开始下载
     */
    void onStart(DownloadReq request);

    /**
     * 更新下载进度
     */
    void onProgress(DownloadReq request, final long totalBytes,
                    final long downloadBytes, final int progress);

    /**
     * 下载完成
     */
    void onComplete(DownloadReq request);

    /**
     * 下载失败
     */
    void onFailed(DownloadReq request, Throwable t);
}
