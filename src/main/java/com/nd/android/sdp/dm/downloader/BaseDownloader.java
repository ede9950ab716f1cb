/*
 * Opens one GET stream per call and records its length for getContentLength, so the length always
 * belongs to the stream this instance opened last. When a Range request is answered with a plain
 * 200, it drops the bytes already held, so the caller still receives only the rest.
 */
package com.nd.android.sdp.dm.downloader;

import com.nd.android.sdp.dm.exception.DownloadHttpException;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Fetches over HttpURLConnection, following redirects; a status of 400 or more is a
 * DownloadHttpException.
 */
public class BaseDownloader implements Downloader {

    /**
     * Both timeouts are in milliseconds.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private long mContentLength = -1;

    @Override
    public InputStream getStream(String url, Map<String, String> headers) throws IOException, DownloadHttpException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        int code = connection.getResponseCode();
        if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
            connection.disconnect();
            throw new DownloadHttpException(code);
        }
        // This is -1 when the server sends no length.
        mContentLength = connection.getContentLength();
        InputStream in = connection.getInputStream();
        String range = headers == null ? null : headers.get("Range");
        // With Range "bytes=1024-" and a 200 of 5000 bytes, 1024 bytes are skipped and the length
        // becomes 3976. A 206 is returned as is.
        if (code == HttpURLConnection.HTTP_OK && range != null) {
            // the server ignored the range and sends the whole file: skip the bytes already held
            long held = Long.parseLong(range.replaceAll("\\D", ""));
            IOUtils.skipFully(in, held);
            mContentLength -= held;
        }
        return in;
    }

    @Override
    public long getContentLength() {
        return mContentLength;
    }
}
