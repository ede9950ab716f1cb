/*
 * Fills one DownloadOptions through chained setters, each of which returns the builder. Fields
 * that are never set keep the defaults DownloadOptions creates, including its two strategy
 * objects.
 */
package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.sdp.dm.processor.DataProcessor;

/**
 * Builds DownloadOptions.
 */
public class DownloadOptionsBuilder {

    /**
     * The one instance for the builder's life. build hands out this same object, so setters called
     * after build change options already built, and two builds return the same object.
     */
    private final DownloadOptions mOptions = new DownloadOptions();

    public DownloadOptionsBuilder fileName(String fileName) {
        mOptions.fileName = fileName;
        return this;
    }

    public DownloadOptionsBuilder parentDirPath(String parentDirPath) {
        mOptions.parentDirPath = parentDirPath;
        return this;
    }

    public DownloadOptionsBuilder moduleName(String moduleName) {
        mOptions.moduleName = moduleName;
        return this;
    }

    public DownloadOptionsBuilder downloader(Class<? extends Downloader> downloader) {
        mOptions.downloader = downloader;
        return this;
    }

    public DownloadOptionsBuilder dataProcessor(Class<? extends DataProcessor> dataProcessor) {
        mOptions.dataProcessor = dataProcessor;
        return this;
    }

    /** A parameter appended to the url's query when the file is fetched. */
    public DownloadOptionsBuilder urlParam(String key, String value) {
        // Kept in a LinkedHashMap: buildKey appends parameters in the order of their first put,
        // and a repeated key replaces its value in the same position.
        mOptions.urlParams.put(key, value);
        return this;
    }

    /** A request header for the downloader. */
    public DownloadOptionsBuilder extraForDownloader(String key, String value) {
        // Kept in a HashMap, so the order is not kept and a repeated key replaces its value.
        mOptions.extraForDownloader.put(key, value);
        return this;
    }

    public DownloadOptionsBuilder needNotificationBar(boolean needNotificationBar) {
        mOptions.needNotificationBar = needNotificationBar;
        return this;
    }

    public DownloadOptionsBuilder forceOverride(boolean forceOverride) {
        mOptions.forceOverride = forceOverride;
        return this;
    }

    public DownloadOptionsBuilder conflictStragedy(UniqueFileStrategy strategy) {
        mOptions.conflictStragedy = strategy;
        return this;
    }

    /**
     * resolveTempFile names the partial file through this strategy, so a different strategy gives
     * a different temp name for the same target.
     */
    public DownloadOptionsBuilder tempFileStrategy(TempFileNameStrategy strategy) {
        mOptions.tempFileStrategy = strategy;
        return this;
    }

    public DownloadOptionsBuilder downloaderLogger(DownloaderLogger logger) {
        mOptions.downloaderLogger = logger;
        return this;
    }

    /**
     * Nothing is checked here; fileName and parentDirPath stay null when they were not set.
     */
    public DownloadOptions build() {
        return mOptions;
    }
}
