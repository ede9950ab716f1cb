/*
 * Mutable holder that pairs an Uploadable with an integer progress measured against MAX_PROGRESS;
 * unlike the download holder, it starts at 0 and keeps no path.
 */
package com.nd.sdp.im.editwidget.filetransmit.data;

import com.nd.sdp.im.editwidget.filetransmit.Uploadable;

public class UploadProgress {

    public static final int MAX_PROGRESS = 100;

    private int progress = 0;
    private Uploadable data = null;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Uploadable getData() {
        return data;
    }

    public void setData(Uploadable data) {
        this.data = data;
    }
}
