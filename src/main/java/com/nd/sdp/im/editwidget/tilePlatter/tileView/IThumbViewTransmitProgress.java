/*
 * Callbacks reporting the download and upload lifecycle of a thumbnail: start, integer progress,
 * failure with its cause, and completion.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView;

public interface IThumbViewTransmitProgress {

    void onThumbDownloadStart();
    void onThumbDownloadProgress(int pProgress);
    void onThumbDownloadError(Throwable pThrowable);
    void onThumbDownloadCompleted();

    void onThumbUploadStart();
    void onThumbUploadProgress(int pProgress);
    void onThumbUploadError(Throwable pThrowable);
    void onThumbUploadCompleted();
}
