/*
 * Defines the contract for the pluggable downloader. download returns an Observable of progress,
 * and Callback receives progress relayed on the UI thread.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.loader;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import rx.Observable;

public interface IGalleryVideoLoader {

    @UiThread
    interface Callback {
        /**
         * Callers pass total first, then current.
         */
        void onProgress(long total, long current);
    }

    /**
     * Downloads the given resource, emitting its progress.
     */
    Observable<DownloadProgress> download(@NonNull DownloadResource downloadResource);

}
