package com.nd.cloudatlas;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The two timers of the session: a session ends once the app has stayed paused longer than the
 * continue interval, and is then sent; and at midnight (GMT+08:00, the day the server counts in)
 * the running session is split across the two days.
 */
final class SessionExpireUploadHelper {
    private static Handler sHandler;

    private static final Runnable SESSION_END_TASK = new Runnable() {
        @Override
        public void run() {
            CollectedDataPersister.mergeCurrentToPending();
            CollectedDataUploader.triggerDataUpload();
        }
    };

    private static final Runnable ACROSS_DAY_TASK = new Runnable() {
        @Override
        public void run() {
            CloudAtlasImpl.createNewSessionForAcrossDay();
        }
    };

    private SessionExpireUploadHelper() {
    }

    static synchronized void init() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("ca_session");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
    }

    static synchronized void beginSessionEndTrigger(long delayMillis) {
        if (sHandler != null) {
            sHandler.removeCallbacks(SESSION_END_TASK);
            sHandler.postDelayed(SESSION_END_TASK, delayMillis);
        }
    }

    static synchronized void cancelSessionEndTrigger() {
        if (sHandler != null) {
            sHandler.removeCallbacks(SESSION_END_TASK);
        }
    }

    static synchronized void beginAcrossDayTrigger() {
        if (sHandler != null) {
            Calendar midnight = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"), Locale.US);
            midnight.add(Calendar.DAY_OF_MONTH, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            midnight.set(Calendar.MILLISECOND, 0);
            sHandler.removeCallbacks(ACROSS_DAY_TASK);
            sHandler.postDelayed(ACROSS_DAY_TASK, midnight.getTimeInMillis() - System.currentTimeMillis());
        }
    }
}
