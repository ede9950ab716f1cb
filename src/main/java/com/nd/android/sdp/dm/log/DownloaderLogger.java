package com.nd.android.sdp.dm.log;

import java.io.Serializable;
import java.util.Map;

/**
 * Told about the retries of a download (DownloadOptions.getDownloaderLogger).
 */
public interface DownloaderLogger extends Serializable {

    void logRetry(String key, Map<String, String> extra, Throwable error, int attempt);

    void logRetrySuccess(String key, Map<String, String> extra, int retries);
}
