/*
 * Callbacks reporting a tile's upload start, integer progress, failure cause and completion.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView;

public interface ITileViewUploadProgress {
    void onUploadStart();
    void onUploadProgress(int pProgress);
    void onUploadError(Throwable pThrowable);
    void onUploadCompleted();
}
