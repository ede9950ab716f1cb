/*
 * Read-write view of one download record: state, HTTP status code, source URL, local path, bytes
 * received, total size and MD5 value.
 */
package com.nd.android.sdp.dm.pojo;

import com.nd.android.sdp.dm.state.State;

public interface IDownloadInfo {
    State getState();
    void setState(State state);

    int getHttpState();
    void setHttpState(int code);

    String getUrl();
    void setUrl(String url);

    String getFilePath();
    void setFilePath(String filePath);

    long getCurrentSize();
    void setCurrentSize(long currentSize);

    long getTotalSize();
    void setTotalSize(long totalSize);

    String getMd5();
    void setMd5(String md5);
}
