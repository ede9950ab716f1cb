/*
 * Schedules and runs uploads on a single handler thread: both triggers post the same UPLOAD_TASK,
 * so only one upload runs at a time, queued in order with the config request. The class lock
 * guards the handler, the strategy and the interval flag; upload itself runs outside it, on the
 * handler thread. init must be called first, as every trigger and config request is ignored while
 * the handler is null.
 */
package com.nd.cloudatlas;

import android.os.Handler;
import android.os.HandlerThread;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.network.INetwork;
import com.nd.cloudatlas.network.LegacyNetworkImpl;

/**
 * Sends the collected data on its own thread "ca_upload": what is current (the open session
 * aside) joins the pending batch, which is sent whole; a failed batch goes back to pending for
 * the next try.
 */
final class CollectedDataUploader {
    private static Handler sHandler;
    private static INetwork sNetwork = new LegacyNetworkImpl();
    private static UploadStrategy sStrategy = UploadStrategy.BATCH;
    /**
     * True while a delayed UPLOAD_TASK is queued, so repeated batch triggers within one interval
     * post only one upload.
     */
    private static boolean sIntervalArmed;

    private static final Runnable UPLOAD_TASK = new Runnable() {
        @Override
        public void run() {
            // Cleared before the upload, not after, so a trigger arriving during a send arms a
            // fresh delayed upload instead of being dropped.
            synchronized (CollectedDataUploader.class) {
                sIntervalArmed = false;
            }
            upload();
        }
    };

    private CollectedDataUploader() {
    }

    static synchronized void init() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("ca_upload");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
    }

    static synchronized void setUploadStrategy(UploadStrategy strategy) {
        if (strategy != null) {
            sStrategy = strategy;
        }
    }

    /**
     * Sends now, in place of any upload waiting for the interval.
     */
    static synchronized void triggerDataUpload() {
        if (sHandler != null) {
            // Removing the queued task first makes an interval upload and this one collapse into a
            // single send.
            sHandler.removeCallbacks(UPLOAD_TASK);
            sIntervalArmed = false;
            sHandler.post(UPLOAD_TASK);
        }
    }

    /**
     * Sends once the flush interval has passed, unless an upload is already waiting.
     */
    static synchronized void triggerDataUploadWithFlushInterval() {
        if (sStrategy == UploadStrategy.REALTIME) {
            triggerDataUpload();
        } else if (sHandler != null && !sIntervalArmed) {
            sIntervalArmed = true;
            sHandler.postDelayed(UPLOAD_TASK, CloudAtlasImpl.getFlushInterval());
        }
    }

    static synchronized void requestServeConfig() {
        if (sHandler != null) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    ServeConfig config = sNetwork.getServeConfig();
                    if (config != null) {
                        CollectedDataPersister.setServeConfig(config);
                    }
                }
            });
        }
    }

    private static void upload() {
        CollectedDataPersister.mergeCurrentToPendingNoSession();
        CollectedData sending = CollectedDataPersister.switchToSending();
        if (sending == null) {
            return;
        }
        // An empty batch is cleared without a network call; on failure the batch is merged back
        // into pending, so it is retried with the next trigger rather than lost.
        if (sending.size() == 0) {
            CollectedDataPersister.clearSendingData();
        } else if (sNetwork.sendCollectedData(sending)) {
            LogProxy.d("Upload succeeded");
            CollectedDataPersister.clearSendingData();
        } else {
            LogProxy.w("Upload failed, kept for the next upload");
            CollectedDataPersister.mergeSendingToPending();
        }
    }
}
