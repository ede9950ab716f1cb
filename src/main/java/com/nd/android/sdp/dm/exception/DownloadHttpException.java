package com.nd.android.sdp.dm.exception;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;

/**
 * A download answered with an HTTP error status; carries the code, and the failed download's
 * info once the service has it.
 */
public class DownloadHttpException extends Exception {

    private final int mHttpCode;
    private final BaseDownloadInfo mInfo;

    public DownloadHttpException(int httpCode) {
        super("http state " + httpCode);
        mHttpCode = httpCode;
        mInfo = null;
    }

    public DownloadHttpException(BaseDownloadInfo info) {
        super("http state " + info.httpState);
        mHttpCode = info.httpState;
        mInfo = info;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public BaseDownloadInfo getInfo() {
        return mInfo;
    }
}
