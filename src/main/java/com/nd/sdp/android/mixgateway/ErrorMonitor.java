/*
 * Counts gateway errors and reports the gateway as stopped once three have occurred, then
 * schedules a timer that resets the count so the gateway resumes after a pause. handle records
 * errors, callers check isGatewayRunning, and stop cancels a pending reset.
 */
package com.nd.sdp.android.mixgateway;

import android.util.Log;

import com.nd.sdp.android.mixgateway.utils.DebugUtils;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 错误监测仪
 */
class ErrorMonitor {
    private static final int MAX_ERROR_COUNT = 3;
    /**
     * This is the pause before the count resets: three minutes unless DebugUtils supplies a
     * positive value, which is used as milliseconds.
     */
    private static long sGatewayAwake = TimeUnit.MINUTES.toMillis(3);

    static {
        final long debugTime = DebugUtils.getGatewayAwake();
        if (debugTime > 0) {
            sGatewayAwake = debugTime;
        }
    }

    private Subscription mClearCountSubscription;
    private AtomicInteger mErrorCount = new AtomicInteger();

    ErrorMonitor() {
    }

    void handle(Throwable e) {
        mErrorCount.incrementAndGet();

        Log.w("MixGateway", "Gateway has occur error " + mErrorCount.get() + " times, " + e.getMessage());
        e.printStackTrace();

        // For example, the third error makes the count 3, so 3 < 3 fails and one timer is
        // scheduled; later errors find the subscription non-null and schedule no other.
        if (!isGatewayRunning() && mClearCountSubscription == null) {

            mClearCountSubscription = Observable.timer(sGatewayAwake, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .doOnUnsubscribe(() -> mClearCountSubscription = null)
                    .subscribe(result -> {
                        mErrorCount.set(0);
                        Log.i("MixGateway", "MixGateway awake!!!");
                    });
        }
    }

    boolean isGatewayRunning() {
        return mErrorCount.get() < MAX_ERROR_COUNT;
    }

    void stop() {
        if (mClearCountSubscription != null) {
            mClearCountSubscription.unsubscribe();
        }
    }
}
