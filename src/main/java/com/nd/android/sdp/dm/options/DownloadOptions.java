package com.nd.android.sdp.dm.options;

import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.sdp.dm.processor.DataProcessor;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * How one download runs: where the file goes, which downloader and processor fetch it, the url
 * parameters and headers, and what happens on a name clash. Made by DownloadOptionsBuilder and
 * handed to DownloadService in its start intent.
 */
public class DownloadOptions implements Serializable {

    String fileName;
    String parentDirPath;
    String moduleName;
    Class<? extends Downloader> downloader;
    Class<? extends DataProcessor> dataProcessor;
    LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
    HashMap<String, String> extraForDownloader = new HashMap<String, String>();
    boolean needNotificationBar;
    boolean forceOverride;
    UniqueFileStrategy conflictStragedy = new NumberedFileStrategy();
    TempFileNameStrategy tempFileStrategy = new Md5TempFileNameStragedy();
    DownloaderLogger downloaderLogger;

    DownloadOptions() {
    }

    public String getFileName() {
        return fileName;
    }

    public String getParentDirPath() {
        return parentDirPath;
    }

    public String getModuleName() {
        return moduleName;
    }

    public Class<? extends Downloader> getDownloader() {
        return downloader;
    }

    /**
     * A new processor of the configured class; null when none is set, and the manager's default
     * is used.
     */
    public DataProcessor getDataProcessor() throws InstantiationException, IllegalAccessException {
        return dataProcessor == null ? null : dataProcessor.newInstance();
    }

    public LinkedHashMap<String, String> getUrlParams() {
        return urlParams;
    }

    public HashMap<String, String> getExtraForDownloader() {
        return extraForDownloader;
    }

    public boolean isNeedNotificationBar() {
        return needNotificationBar;
    }

    public boolean isForceOverride() {
        return forceOverride;
    }

    public UniqueFileStrategy getConflictStragedy() {
        return conflictStragedy;
    }

    public TempFileNameStrategy getTempFileStrategy() {
        return tempFileStrategy;
    }

    public DownloaderLogger getDownloaderLogger() {
        return downloaderLogger;
    }
}
