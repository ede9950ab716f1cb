/*
 * Passes each download info through unchanged. If the shared retry counter is above zero, it logs
 * a retry success with that count and resets the counter. The one-element int array is shared with
 * RetryDelayFunc, which fills it each time a retry is scheduled.
 */
package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.sdp.imapp.fix.Hack;

import rx.functions.Func1;

class RetrySuccessFunc implements Func1<BaseDownloadInfo, BaseDownloadInfo> {
    final DownloadService service;
    final int[] retryCounter;
    final DownloadOptions options;
    final String url;

    RetrySuccessFunc(DownloadService service, int[] retryCounter, DownloadOptions options, String url) {
        this.service = service;
        this.retryCounter = retryCounter;
        this.options = options;
        this.url = url;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public BaseDownloadInfo call(BaseDownloadInfo baseDownloadInfo) {
        return onRetrySuccess(baseDownloadInfo);
    }

    public BaseDownloadInfo onRetrySuccess(BaseDownloadInfo baseDownloadInfo) {
        // Zero means no retry since the last reset. For example, after two failed attempts the
        // counter holds 2, so one log call is made with 2 and the reset means later items log
        // nothing.
        if (retryCounter[0] > 0) {
            DownloaderLogger downloaderLogger = options.getDownloaderLogger();
            if (downloaderLogger != null) {
                downloaderLogger.logRetrySuccess(DownloadService.buildKey(url, options), options.getExtraForDownloader(), retryCounter[0]);
            }
            retryCounter[0] = 0;
        }
        return baseDownloadInfo;
    }
}
