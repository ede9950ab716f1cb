/*
 * Mutable holder that pairs a Downloadable with its integer download progress and the local path
 * the download ends at, read and written through plain accessors.
 */
package com.nd.sdp.im.editwidget.filetransmit.data;

import com.nd.sdp.im.editwidget.filetransmit.Downloadable;

public class DownloadProgress {

    public static final int MAX_PROGRESS = 100;

    /**
     * Starts at -1, outside the 0 to MAX_PROGRESS range, so an untouched object can be told apart
     * from one reporting zero.
     */
    private int progress = -1;
    private Downloadable data = null;
    private String finalPath = "";

    public String getFinalPath() {
        return finalPath;
    }

    public void setFinalPath(String finalPath) {
        this.finalPath = finalPath;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Downloadable getData() {
        return data;
    }

    public void setData(Downloadable data) {
        this.data = data;
    }
}
