package com.nd.android.social.mediaRecorder.internal;

/**
 * Told when the recorder's preview view takes the size of the chosen preview, so that the page can
 * size what lies over it (the recorded video's thumbnail) the same.
 */
public interface RecorderViewChangeListener {
    void onRecorderViewSizeChange(int childWidth, int childHeight);
}
