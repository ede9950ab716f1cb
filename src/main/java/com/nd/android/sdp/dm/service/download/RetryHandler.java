package com.nd.android.sdp.dm.service.download;

import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.functions.Func1;

/**
 * Retry policy for a download: up to five resubscriptions, with the attempt number written into
 * the shared retryCounter.
 */
class RetryHandler implements Func1<Observable<? extends Throwable>, Observable<?>> {
    final DownloadService service;
    final DownloadOptions options;
    final String url;
    final int[] retryCounter;

    RetryHandler(DownloadService service, DownloadOptions options, String url, int[] retryCounter) {
        this.service = service;
        this.options = options;
        this.url = url;
        this.retryCounter = retryCounter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return withRetry(attempts);
    }

    public Observable<?> withRetry(Observable<? extends Throwable> attempts) {
        // establish the number of retries desired
        final int numRetries = 5;

        // This returns an Observable that will re-subscribe to the
        // original Observable causing attempts.
        return attempts
                // create a pair of the Throwable
                // and a range
                .zipWith(Observable.range(1, numRetries + 1),
                        new AttemptPairFunc(this))
                        // These 'flatMaps' ultimately decide to resubscribe to the
                        // original Observable
                .flatMap(new RetryDelayFunc(this));
    }
}
