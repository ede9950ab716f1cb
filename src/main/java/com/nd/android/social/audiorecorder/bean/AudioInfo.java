package com.nd.android.social.audiorecorder.bean;

import java.io.Serializable;

/**
 * An audio attachment: the file's path, its length in milliseconds and its size in bytes.
 */
public class AudioInfo implements Serializable {
    private String mUri;
    private int mDuration;
    private long mSize;

    public AudioInfo(String uri, int duration) {
        mUri = uri;
        mDuration = duration;
    }

    public String getUri() {
        return mUri;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setSize(long size) {
        mSize = size;
    }
}
