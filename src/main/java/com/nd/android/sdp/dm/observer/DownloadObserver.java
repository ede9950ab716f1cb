/*
 * Turns each change notification for a single download row into listener calls. onChange reads the
 * row back through the content resolver into a BaseDownloadInfo, and dispatch picks the callback
 * from its state. Listeners sit in a copy-on-write list, so adding or removing one during a
 * dispatch does not disturb the loop in progress. mLastTold keeps the last state, size and time
 * told for each url; dispatch uses it to drop repeated progress and to work out speed. When a
 * handler is given, onChange runs on its thread.
 */
package com.nd.android.sdp.dm.observer;

import android.content.ContentUris;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.provider.DownloadDbHelperFactory;
import com.nd.android.sdp.dm.state.State;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the download provider: each change of a download's row is read back and told to the
 * registered listeners by its state (progress, pause, cancel, complete, error), on the handler's
 * thread.
 */
public class DownloadObserver extends ContentObserver {

    /**
     * Events of every download; the id passed is the download's url.
     */
    public interface OnDownloadLisener {
        void onProgress(String id, long current, long total);

        void onComplete(String id);

        void onCancel(String id);

        void onPause(String id);

        void onError(String id, int httpState);
    }

    /**
     * Also told the speed, in bytes a second.
     */
    public interface OnDownloadListenerEx extends OnDownloadLisener {
        void onProgressWithSpeed(String id, long current, long total, long speed);
    }

    private final Context mContext;
    /**
     * addIfAbsent keeps each listener once, compared by equals, so a second add of the same
     * listener gives no double calls.
     */
    private final CopyOnWriteArrayList<OnDownloadLisener> mListeners = new CopyOnWriteArrayList<OnDownloadLisener>();
    /** per url: the last state and size told, and when */
    private final Map<String, long[]> mLastTold = new HashMap<String, long[]>();

    public DownloadObserver(Context context, Handler handler) {
        super(handler);
        // Holding the application context keeps the observer from holding the given context, such
        // as an activity.
        mContext = context.getApplicationContext();
    }

    public void addListener(OnDownloadLisener listener) {
        mListeners.addIfAbsent(listener);
    }

    public void removeListener(OnDownloadLisener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onChange(boolean selfChange) {
        // The older callback carries no uri and passes null, which the next method drops. Only
        // notifications that name a row reach listeners.
        onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // With no listeners the row is not even queried.
        if (uri == null || mListeners.isEmpty()) {
            return;
        }
        long id;
        try {
            // parseId reads the last path segment as a number: a non-numeric segment throws, and a
            // uri with no path segment gives -1.
            id = ContentUris.parseId(uri);
        } catch (RuntimeException e) {
            return; // a change of the whole table, not of one download
        }
        if (id < 0) {
            return;
        }
        BaseDownloadInfo info = null;
        // A null projection returns every column, as readInfo needs. A row that is gone gives an
        // empty cursor, and nothing is dispatched.
        Cursor cursor = mContext.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    info = DownloadDbHelperFactory.readInfo(cursor, BaseDownloadInfo.class);
                }
            } catch (InstantiationException | IllegalAccessException e) {
                // BaseDownloadInfo has a public no-argument constructor, so reflective failure is
                // only rethrown here as unchecked.
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
        }
        if (info != null) {
            dispatch(info);
        }
    }

    private void dispatch(BaseDownloadInfo info) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot make the interval negative or
        // inflate the speed.
        long now = SystemClock.elapsedRealtime();
        long[] last = mLastTold.get(info.url);
        // Only a DOWNLOADING row with the same state and size as the last one told is dropped.
        // Every other state is told again even when repeated.
        if (info.state == State.DOWNLOADING && last != null && last[0] == info.state.getValue() && last[1] == info.currentSize) {
            return;
        }
        long speed = 0;
        // Example: last told 1,000,000 bytes at 10,000 ms, now 1,512,000 at 10,500 ms gives
        // 512,000 * 1000 / 500 = 1,024,000 bytes a second. The first report, a report in the same
        // millisecond, or one with no growth gives 0.
        if (last != null && now > last[2] && info.currentSize > last[1]) {
            speed = (info.currentSize - last[1]) * 1000 / (now - last[2]);
        }
        // Recorded before the loop, one entry per url, which overwrites the previous one.
        mLastTold.put(info.url, new long[]{info.state.getValue(), info.currentSize, now});
        for (OnDownloadLisener listener : mListeners) {
            // Each listener gets one callback per dispatch; an OnDownloadListenerEx gets
            // onProgressWithSpeed in addition to onProgress.
            switch (info.state) {
                case DOWNLOADING:
                    listener.onProgress(info.url, info.currentSize, info.totalSize);
                    if (listener instanceof OnDownloadListenerEx) {
                        ((OnDownloadListenerEx) listener).onProgressWithSpeed(info.url, info.currentSize, info.totalSize, speed);
                    }
                    break;
                case PAUSING:
                    listener.onPause(info.url);
                    break;
                case FINISHED:
                    listener.onComplete(info.url);
                    break;
                case ERROR:
                    listener.onError(info.url, info.httpState);
                    break;
                default:
                    // Any state not named above, CANCEL included, is told as a cancel.
                    listener.onCancel(info.url);
                    break;
            }
        }
    }
}
