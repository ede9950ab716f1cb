/*
 * Receives byte progress during a transfer and is polled for cancellation.
 */
package com.nd.android.sdp.dm.processor;

public interface DataProcessorListener {
    void onNotifyProgress(long current, long total);

    boolean isCanceled();
}
