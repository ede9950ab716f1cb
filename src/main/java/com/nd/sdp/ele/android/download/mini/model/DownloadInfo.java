/*
 * Mutable, serializable record of one download's URL, state code, byte counts and progress value.
 * Implementing DownloadState lets the code use its status constants directly. The byte-count
 * setters return this so calls can be chained, while the other setters return nothing. clone
 * builds a new object and copies each field, without calling super.clone, so the copy changes
 * independently of the original.
 */
package com.nd.sdp.ele.android.download.mini.model;

import java.io.Serializable;

/**
 * 下载状态信息
 */
public class DownloadInfo implements DownloadState, Serializable, Cloneable{

    /**
     * 下载的URL
     */
    String mUrl;
    /**
     * 下载状态
     */
    int mDownloadState;

    long mTotalBytes; //The total bytes of the file, 文件总大小
    long mDownloadedBytes; //The downloaded bytes of the file, 已下载大小
    int mProgress; //progress value

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public int getDownloadState() {
        return mDownloadState;
    }

    public void setDownloadState(int downloadState) {
        mDownloadState = downloadState;
    }

    public long getTotalBytes() {
        return mTotalBytes;
    }

    public DownloadInfo setTotalBytes(long mTotalBytes) {
        this.mTotalBytes = mTotalBytes;
        return this;
    }

    public long getDownloadedBytes() {
        return mDownloadedBytes;
    }

    public DownloadInfo setDownloadedBytes(long mDownloadedBytes) {
        this.mDownloadedBytes = mDownloadedBytes;
        return this;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int mProgress) {
        this.mProgress = mProgress;
    }

    /**
     * Copies all five fields; only a String and primitives are held, so the copy and the original
     * share no mutable state.
     */
    @Override
    public DownloadInfo clone()  {
        DownloadInfo result = new DownloadInfo();
        result.mUrl = mUrl;
        result.mDownloadState = mDownloadState;
        result.mTotalBytes = mTotalBytes;
        result.mDownloadedBytes = mDownloadedBytes;
        result.mProgress = mProgress;

        return result;
    }
}
