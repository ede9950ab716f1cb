package com.nd.android.sdp.dm.downloader;

import com.nd.android.sdp.dm.exception.DownloadHttpException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Opens the stream of a url; made by class name (a no-argument constructor) for each download.
 */
public interface Downloader {

    /**
     * @param url     the url to fetch
     * @param headers request headers (Range when resuming), may be null
     */
    InputStream getStream(String url, Map<String, String> headers) throws IOException, DownloadHttpException;

    /**
     * The length of the stream opened last, -1 when the server did not say.
     */
    long getContentLength();
}
