/*
 * Decides for each failed attempt whether to retry. Past five retries it returns the original
 * error, which ends the stream. Otherwise it logs the retry, records the attempt number in the
 * shared counter and returns a two-second timer, whose emission lets the retry go ahead.
 */
package com.nd.android.sdp.dm.service.download;

import android.support.v4.util.Pair;

import com.nd.android.sdp.dm.log.DownloaderLogger;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

class RetryDelayFunc implements
        Func1<Pair<Throwable, Integer>, Observable<Long>> {
    final RetryHandler retryHandler;

    RetryDelayFunc(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<Long> call(Pair<Throwable, Integer> pair) {
        Observable<Long> res = delayRetry(pair);
        return res;
    }

    public Observable<Long> delayRetry(Pair<Throwable, Integer> pair) {
        final int numRetries = 5;
        final int retryDelay = 2000; // Defined in milliseconds
        // Attempt numbers come from range(1, 6) in RetryHandler, so counts 1 to 5 retry and count
        // 6 gives up; for example, the sixth failure passes the test 6 > 5 and returns its
        // throwable.
        if (pair.second > numRetries) {
            return Observable.error(pair.first);
        }
        DownloaderLogger downloaderLogger = retryHandler.options.getDownloaderLogger();
        if (downloaderLogger != null) {
            downloaderLogger.logRetry(DownloadService.buildKey(retryHandler.url, retryHandler.options), retryHandler.options.getExtraForDownloader(), pair.first, pair.second);
        }
        // Writing the count into the shared array lets RetrySuccessFunc report how many retries
        // came before a success.
        retryHandler.retryCounter[0] = pair.second;
        // Retry after some time by emitting an
        // Observable that acts as a timer
        return Observable.timer(retryDelay,
                TimeUnit.MILLISECONDS);
    }

}
