/*
 * Runs doSample() repeatedly at a fixed interval on one background thread that every sampler
 * shares. start() begins the chain one interval later, and stop() cancels it.
 */
package com.nd.sdp.anrmonitor.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Takes a sample every interval on its own thread while started.
 */
abstract class AbstractSampler {
    private static HandlerThread sThread;

    private final long mInterval;
    private final Handler mHandler;
    /**
     * Volatile because start and stop run on other threads than the samples.
     */
    private volatile boolean mRunning;

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // A run already dequeued when stop() lands sees false here, so it neither samples nor
            // reposts.
            if (mRunning) {
                doSample();
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    AbstractSampler(long sampleInterval) {
        // Zero or negative intervals fall back to 300 ms.
        mInterval = sampleInterval > 0 ? sampleInterval : 300;
        synchronized (AbstractSampler.class) {
            if (sThread == null) {
                sThread = new HandlerThread("apm-block-sampler");
                sThread.start();
            }
        }
        mHandler = new Handler(sThread.getLooper());
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, mInterval);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mRunnable);
    }

    protected abstract void doSample();
}
