/*
 * Contract for fetching a URL into a file with a given downloader class and headers, reporting to
 * a listener.
 */
package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.Downloader;

import java.io.File;
import java.util.Map;

public interface DataProcessor {
    boolean processData(String url, File targetFile, Class<? extends Downloader> downloaderClass,
                        Map<String, String> headers, DataProcessorListener listener) throws Throwable;
}
