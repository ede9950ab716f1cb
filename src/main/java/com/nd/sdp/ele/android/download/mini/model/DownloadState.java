package com.nd.sdp.ele.android.download.mini.model;

/**
 * 下载状态
 */
public interface DownloadState {
    /**
     * Status values run from 1 to 6 and error codes from 5001 upward, so the two sets never
     * overlap.
     */
    final static int STATUS_STARTED = 1;
    final static int STATUS_CONNECTING = 2;
    final static int STATUS_RUNNING = 3;

    /**
     * The download has successfully completed
     */
    final static int STATUS_SUCCESSFUL = 4;

    /**
     * This download can't be performed because an error occurred.
     */
    final static int STATUS_FAILED = 5;

    final static int STATUS_RETRYING = 6;

    /**
     * The download has failed
     */
    final static int ERROR_FILE_ERROR = 5001;
    /**
     * HTTP error codes are 5000 plus the status, for example 500 gives 5500 and 416 gives 5416;
     * 5555 is the catch-all for other codes.
     */
    final static int ERROR_HTTP_DATA_ERROR = 5002;
    final static int ERROR_TOO_MANY_REDIRECTS = 5003;
    final static int ERROR_DOWNLOAD_SIZE_UNKNOWN = 5004;
    final static int ERROR_MALFORMED_URI = 5005;
    final static int ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES = 5006;
    final static int ERROR_DOWNLOAD_CANCELLED = 5007;

    /**
     * This download can't be performed because the server returned an "Internal Server Error" (500) response.
     */
    final static int ERROR_HTTP_CODE_INTERNAL_ERROR = 5500;


    /**
     * This download can't be performed because the server returned an unexpected error code.
     */
    final static int ERROR_HTTP_CODE_UNHANDLED = 5555;

    /**
     * This download can't be performed because the server returned an "Service Unavailable" (503) response.
     */
    final static int ERROR_HTTP_CODE_UNAVAILABLE = 5503;


    /**
     * This download can't be performed because the server returned an "Requested Range Not Satisfiable" (416) response.
     */
    final static int ERROR_HTTP_CODE_REQUESTED_RANGE_NOT_SATISFIABLE = 5416;
}
