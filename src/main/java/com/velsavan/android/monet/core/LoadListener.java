package com.velsavan.android.monet.core;

import android.support.annotation.UiThread;

/**
 * Every callback is meant to run on the UI thread; progress from LoadRequest is posted to the main
 * looper for this.
 */
public interface LoadListener {
    /**
     * Notify update progress in UI thread.
     */
    @UiThread
    void onProgress(long current, long end);

    /**
     * Notify exception in UI thread.
     */
    @UiThread
    void onException(LoadException e);

    /**
     * Notify result in UI thread.
     */
    @UiThread
    void onFinish(LoadResult result);
}
