/*
 * Holds the mutable total and current counts that a loader emits to report download progress.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.loader;

public class DownloadProgress {

    public long total;

    public long current;

    public DownloadProgress(long total, long current) {
        this.total = total;
        this.current = current;
    }
}
