package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

/**
 * The options of one video recording, handed to the recorder page in its intent: the frame size,
 * the shortest and longest duration in seconds, the bit rate, and where the video and its
 * thumbnail are written.
 */
public class RecorderOption implements Serializable {
    private static final int MIN_BIT_RATE = 256 * 1024;
    private static final int MAX_BIT_RATE = 4 * 1024 * 1024;

    private int mVideoWidth = 640;
    private int mVideoHeight = 480;
    private int mMinVideoDuration = 1;
    private int mMaxVideoDuration = 10;
    private int mVideoBitRate = 768 * 1024;
    private boolean mExactly;
    private String mVideoOutputPath;

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public int getMinVideoDuration() {
        return mMinVideoDuration;
    }

    public int getMaxVideoDuration() {
        return mMaxVideoDuration;
    }

    /** The bit rate, kept between 256 kbit/s and 4 Mbit/s. */
    public int getVideoBitRate() {
        return Math.max(MIN_BIT_RATE, Math.min(MAX_BIT_RATE, mVideoBitRate));
    }

    /** True when the frame size is used as it is rather than the nearest preview size. */
    public boolean isExactly() {
        return mExactly;
    }

    public boolean checkIsValidSize() {
        return mVideoWidth > 0 && mVideoHeight > 0;
    }

    public void setVideoOutputPath(String videoOutputPath) {
        mVideoOutputPath = videoOutputPath;
    }

    /** The path set, else a new file named by the time in the app's video cache folder. */
    public String getVideoOutputPath(Context context) {
        if (mVideoOutputPath == null) {
            mVideoOutputPath = new File(getVideoDir(context), "VID_" + System.currentTimeMillis() + ".mp4")
                    .getAbsolutePath();
        }
        return mVideoOutputPath;
    }

    /** The thumbnail's path: the video's path with a .png ending. */
    public String getVideoThumbPath(Context context) {
        String video = getVideoOutputPath(context);
        int dot = video.lastIndexOf('.');
        return (dot > video.lastIndexOf(File.separatorChar) ? video.substring(0, dot) : video) + ".png";
    }

    private static File getVideoDir(Context context) {
        File dir = new File(context.getCacheDir(), "video");
        dir.mkdirs();
        return dir;
    }
}
