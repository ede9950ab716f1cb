/*
 * Serves as the recorder's preview surface and as its BaseRecorder view. It creates a RecorderCore
 * with itself as that core's callback and hands the core out as the RecorderCommand. The core
 * calls back here to bind the camera preview and the MediaRecorder to this surface's holder.
 * Creation of the surface reaches the media listener as onPrepared, and size changes reach the
 * view-change listener.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * The recorder's preview: a surface that shows the camera and records through RecorderCore. The
 * page hears onPrepared once the surface exists, and the view takes the ratio of the preview size.
 */
public class RecorderSurfaceView extends SurfaceView implements BaseRecorder, SurfaceHolder.Callback,
        RecorderCore.Callback {
    private static final String TAG = "RecorderSurfaceView";

    private final RecorderCore mRecorderCore;
    private MediaRecordListener mMediaRecordListener;
    private RecorderViewChangeListener mRecorderViewChangeListener;

    public RecorderSurfaceView(Context context) {
        super(context);
        mRecorderCore = new RecorderCore(context, this);
        // Registering for holder callbacks is what makes surfaceCreated run at all.
        getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RecorderCommand getRecorderCommand() {
        return mRecorderCore;
    }

    @Override
    public void setMediaRecorderListener(MediaRecordListener pMediaRecordListener) {
        // Set this before the surface is created; surfaceCreated reads it only at that moment, and
        // a creation that passes without a listener sends no onPrepared.
        mMediaRecordListener = pMediaRecordListener;
    }

    @Override
    public void setRecorderViewChangeListener(RecorderViewChangeListener pRecorderViewChangeListener) {
        mRecorderViewChangeListener = pRecorderViewChangeListener;
    }

    @Override
    public boolean onStartCameraPreview(RecorderOption pRecorderOption, Camera pCamera, boolean pIsFontCamera) {
        // Returns false when the preview cannot be attached, either because there is no camera or
        // because setPreviewDisplay failed.
        if (pCamera == null) {
            return false;
        }
        try {
            pCamera.setPreviewDisplay(getHolder());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "setPreviewDisplay", e);
            return false;
        }
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder pMediaRecorder) {
        // The MediaRecorder records through the same surface the camera previews on.
        pMediaRecorder.setPreviewDisplay(getHolder().getSurface());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int[] preview = mRecorderCore.getOptimalPreviewSize();
        // With no usable preview size, the height from the measure spec is kept. Example: a
        // 640x480 preview at width 1080 gives height 1080 * 640 / 480 = 1440, and integer division
        // drops any fraction.
        if (preview != null && preview[0] > 0 && preview[1] > 0) {
            // The camera gives landscape frames; the page is upright, so the ratio is turned.
            height = width * preview[0] / preview[1];
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The listener receives the laid-out size, for example the 1080x1440 measured above, not
        // the camera's preview size.
        if (mRecorderViewChangeListener != null) {
            mRecorderViewChangeListener.onRecorderViewSizeChange(w, h);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaRecordListener != null) {
            mMediaRecordListener.onPrepared();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
