/*
 * Singleton facade that forwards upload and download requests to one shared uploader and one
 * shared downloader. It also exposes the download manager's stored record for a URL.
 */
package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

/**
 * 云盘上传下载管理器
 */
public enum CSFileTransferManager {
    INSTANCE;

    /**
     * Created once with the enum constant and shared by every caller; neither worker keeps
     * per-request instance state.
     */
    private CSFileUploader uploader = new CSFileUploader();
    private CSFileDownloader downloader = new CSFileDownloader();

    CSFileTransferManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Observable<UploadProgress> getUploadObservable(Uploadable file, Context ctx) {
        return uploader.getUploadObservable(file, ctx);
    }

    public Observable<DownloadProgress> getDownloadObservable(Downloadable file, Context ctx) {
        return downloader.getDownloadObservable(file, ctx);
    }

    /**
     * Same lookup as the downloader's private helper: any exception is printed and null is
     * returned.
     */
    public IDownloadInfo getDownloadInfo(Context context, String url) {
        IDownloadInfo downloadInfo = null;
        try {
            downloadInfo = DownloadManager.INSTANCE.getDownloadInfo(context, BaseDownloadInfo.class, url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return downloadInfo;
    }


}
