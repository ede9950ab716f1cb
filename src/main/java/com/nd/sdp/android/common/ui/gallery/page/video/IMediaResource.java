package com.nd.sdp.android.common.ui.gallery.page.video;

/** A playing medium as a progress bar sees it; times in milliseconds. */
public interface IMediaResource {
    int getMediaCurrentPosition();

    void seekToPosition(int millSec);

    int getMediaDuration();
}
