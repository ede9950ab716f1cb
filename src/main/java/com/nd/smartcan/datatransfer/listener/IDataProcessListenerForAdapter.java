/*
 * Gives a data processor its stop and pause checks, a progress callback, and its downloader and
 * uploader.
 */
package com.nd.smartcan.datatransfer.listener;

import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

/**
 * 数据上传或下载的监听接口
 *
 */
public interface IDataProcessListenerForAdapter extends ITaskOperation {
    /**
     * The download processor passes bytes written so far, counting any resumed part, and the
     * expected total.
     */
    public void onNotifyProgress(long downloaded, long total);

    /**
     * @return {@link IFileDownloader}
     */
    IFileDownloader getDecodeFile();

    /**
     * @return {@link IFileUpLoader}
     */
    IFileUpLoader getEnCodeFile();
}
