/*
 * Exposes a VideoView's position, duration and seeking through IMediaResource, letting the
 * progress bar drive playback without depending on VideoView itself.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.nd.sdp.android.common.ui.gallery.page.video.IMediaResource;

public class VideoResourceView extends VideoView implements IMediaResource {
    public VideoResourceView(Context context) {
        super(context);
    }

    public VideoResourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoResourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getMediaCurrentPosition() {
        // Milliseconds, the same unit seekToPosition and getMediaDuration use, so bar values map
        // straight onto the player.
        return getCurrentPosition();
    }

    @Override
    public void seekToPosition(int millSec) {
        seekTo(millSec);
    }

    @Override
    public int getMediaDuration() {
        return getDuration();
    }

    @Override
    public void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
    }
}
