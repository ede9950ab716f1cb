/*
 * Combines a video surface and a progress bar, inflated from one layout, into a single player view
 * and keeps the bar's timer in step with playback. start and pause drive both children together,
 * complete rewinds the video and resets the bar, and each prepare makes the bar reload duration
 * and position. The inner video view is handed to the bar as its media source, so the bar reads
 * positions straight from it.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.nd.sdp.android.common.ui.gallery.page.video.R;

public class GalleryVideoView extends RelativeLayout implements MediaPlayer.OnPreparedListener {
    private VideoResourceView mVideoView;
    private MediaProgressView mProgressBar;
    private Uri mVideoUri;

    public GalleryVideoView(Context context) {
        this(context, null);
    }

    public GalleryVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        initEvents();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_video_view, this, true);

        mVideoView = (VideoResourceView) findViewById(R.id.view_gallery_video_res);
        mProgressBar = (MediaProgressView) findViewById(R.id.view_gallery_progress);
        // Binds before any video is prepared; onPrepared binds again so the bar re-reads duration
        // and position.
        mProgressBar.initData(mVideoView);

        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);
    }

    private void initEvents() {
        mVideoView.setOnPreparedListener(this);
    }

    public void setVideoURI(Uri uri) {
        // Compares by reference, so an equal Uri held in a new object still reloads the video.
        if (null == mVideoUri || mVideoUri != uri) {
            mVideoUri = uri;
            mVideoView.setVideoURI(uri);
        }
    }

    public Uri getVideoURI() {
        return mVideoUri;
    }

    public void start() {
        if (!mVideoView.isPlaying()) {
            mVideoView.setVisibility(VISIBLE);
            mVideoView.start();
            mProgressBar.start();
        }
    }

    public void pause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mProgressBar.pause();
        }
    }

    public void complete() {
        // Posted, so the rewind and bar reset run later from the view's UI queue, whichever thread
        // calls complete.
        mVideoView.post(new Runnable() {
            @Override
            public void run() {
                mVideoView.seekTo(0);
                mProgressBar.complete();
            }
        });
    }

    public void goneVideoView() {
        mVideoView.setVisibility(GONE);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mProgressBar.initData(mVideoView);
    }
}
