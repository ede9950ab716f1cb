/*
 * Callbacks reporting a tile's download start, integer progress, failure cause and completion.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView;

public interface ITileViewDownloadProgress {
    void onDownloadStart();
    void onDownloadProgress(int pProgress);
    void onDownloadError(Throwable pThrowable);
    void onDownloadCompleted();
}
