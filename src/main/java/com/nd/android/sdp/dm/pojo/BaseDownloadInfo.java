/*
 * Holds one download's row values as public fields, each paired with an IDownloadInfo getter and
 * setter. DownloadDbHelperFactory.readInfo fills it through the interface, while DownloadObserver
 * reads the fields directly. url acts as the key: DownloadService finds rows by it and the
 * observer passes it as the id.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

import java.io.Serializable;

/**
 * One download as the service reports and stores it (a row of the downloads table).
 */
public class BaseDownloadInfo implements IDownloadInfo, Serializable {

    public String url;
    public State state;
    public String md5;
    public String filePath;
    /**
     * Bytes received so far. The observer's speed is the growth of this value over time, and a
     * cancel writes it back to 0.
     */
    public long currentSize;
    public long totalSize;
    /**
     * Not set by the six-argument constructor, so it stays 0 until setHttpState. DownloadService
     * writes 0 on save and the DownloadHttpException code on error.
     */
    public int httpState;

    /**
     * Needed by readInfo, which creates instances with newInstance.
     */
    public BaseDownloadInfo() {
    }

    public BaseDownloadInfo(String url, State state, String md5, String filePath, long currentSize, long totalSize) {
        this.url = url;
        this.state = state;
        this.md5 = md5;
        this.filePath = filePath;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public State getState() {
        return state;
    }

    @Override
    public void setState(State state) {
        this.state = state;
    }

    @Override
    public int getHttpState() {
        return httpState;
    }

    @Override
    public void setHttpState(int code) {
        httpState = code;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getFilePath() {
        return filePath;
    }

    @Override
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public long getCurrentSize() {
        return currentSize;
    }

    @Override
    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    @Override
    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public String getMd5() {
        return md5;
    }

    @Override
    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
