/*
 * Holds the log tag constant for this progress package's logging.
 */
package com.nd.sdp.android.progress;

public class Constants {

    /**
     * 日志标志
     */
    public static final String TAG = "NDProgressBar";
}
