/*
 * Supplies the shared lifecycle for a download run that acts as an RxJava emitter source. call()
 * receives the emitter, registers the action as its cancellation, emits the first state and hands
 * the URL to the subclass's execute(). Subclasses report through the updateDownload* methods,
 * which all write into one DownloadInfo instance and push it to the emitter held by weak
 * reference. Cancelling only sets a flag, which subclasses must poll through isCancelled().
 */
package com.nd.sdp.ele.android.download.mini.action;

import com.nd.sdp.ele.android.download.mini.model.DownloadInfo;

import java.lang.ref.WeakReference;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

/**
 * Download Task base class
 * <p>
 *
 */
public abstract class BaseDownloadAction implements Action1<Emitter<DownloadInfo>>, Cancellable {
    protected WeakReference<Emitter<? super DownloadInfo>> mSubscriberWeakRef;

    private int mDownloadId = -1;

    protected String mUrl = null;

    protected DownloadInfo mDownloadInfo;

    protected boolean isInterrupted;

    public BaseDownloadAction(int downloadId, String url) {
        mDownloadId = downloadId;
        mUrl = url;
        mDownloadInfo = new DownloadInfo();
        mDownloadInfo.setUrl(mUrl);
    }

    @Override
    public void call(Emitter<DownloadInfo> downloadInfoAsyncEmitter) {
        // The emitter is stored before the first update because every update method reads it. The
        // flag is reset so a later call() starts uncancelled, and setCancellation makes
        // unsubscribing invoke cancel().
        mSubscriberWeakRef = new WeakReference<>(downloadInfoAsyncEmitter);
        isInterrupted = false;
        downloadInfoAsyncEmitter.setCancellation(this);
        updateDownloadState(1);

        execute(mUrl);
    }

    @Override
    public void cancel() throws Exception {
        isInterrupted = true;
    }

    protected Emitter<? super DownloadInfo> getAsyncEmitter() {
        return mSubscriberWeakRef.get();
    }

    protected boolean isCancelled() {
        return isInterrupted;
    }

    public int getDownloadId() {
        return mDownloadId;
    }

    public void updateDownloadState(int downloadState) {
        mDownloadInfo.setDownloadState(downloadState);
        update(mDownloadInfo);
    }

    public void updateDownloadComplete() {
        // Progress is forced to 100 before the final emission, and then the stream completes.
        mDownloadInfo.setDownloadState(4);

        mDownloadInfo.setProgress(100);
        update(mDownloadInfo);
        getAsyncEmitter().onCompleted();
    }

    public void updateDownloadFailed(int errorCode, Throwable throwable) {
        mDownloadInfo.setDownloadState(5);

        getAsyncEmitter().onError(throwable);
    }

    public void updateDownloadProgress(long totalBytes, long downloadedBytes, int progress) {
        mDownloadInfo.setTotalBytes(totalBytes);
        mDownloadInfo.setDownloadedBytes(downloadedBytes);
        mDownloadInfo.setProgress(progress);
        update(mDownloadInfo);
    }

    protected void update(DownloadInfo downloadInfo) {
        // 发射复制的对象，防止外部改变
        getAsyncEmitter().onNext(downloadInfo.clone());
    }

    protected abstract void execute(String url);
}
