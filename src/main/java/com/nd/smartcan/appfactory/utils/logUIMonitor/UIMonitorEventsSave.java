/*
 * Implements EventSave by writing each event it is given as one line (time in ms, event name,
 * extra info) to the current log file in logs/UIMonitor under the app's files. One shared instance
 * holds the folder and the current file. getNewFilePath starts a new file named by the current
 * time, and save starts one itself if none has been started yet. Both methods are synchronized on
 * the instance, so the file cannot switch in the middle of a save.
 */
package com.nd.smartcan.appfactory.utils.logUIMonitor;

import android.content.Context;

import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Deque;

/**
 * Writes the slow main-thread messages the UI monitor records into a log file of its own, one a
 * session, under the app's files (logs/UIMonitor).
 */
public final class UIMonitorEventsSave implements EventSave {

    private static final String TAG = "UIMonitorEventsSave";
    public static final String LOG_DIR = "logs/UIMonitor";
    private static UIMonitorEventsSave sInstance;

    private final File mDir;
    private File mFile;

    private UIMonitorEventsSave(Context context) {
        mDir = new File(context.getFilesDir(), LOG_DIR);
    }

    public static synchronized UIMonitorEventsSave instance(Context context) {
        if (sInstance == null) {
            // The application context keeps the singleton from holding on to whatever context
            // called first; the context passed on later calls is ignored.
            sInstance = new UIMonitorEventsSave(context.getApplicationContext());
        }
        return sInstance;
    }

    /** Starts a new log file and returns its path. */
    public synchronized String getNewFilePath() {
        if (!mDir.exists() && !mDir.mkdirs()) {
            Logger.w(TAG, "cannot create " + mDir);
        }
        // Names differ only by the millisecond, so two calls in the same millisecond pick the same
        // file and both sessions append to it.
        mFile = new File(mDir, "UIMonitor_" + System.currentTimeMillis() + ".log");
        return mFile.getAbsolutePath();
    }

    @Override
    public synchronized void save(Deque<EventInfo> events) {
        if (mFile == null) {
            getNewFilePath();
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(mFile, true);
            // Drains the caller's deque: each event is removed as it is written and null polls are
            // skipped; after an IOException, the events not yet polled stay in the deque.
            while (!events.isEmpty()) {
                EventInfo info = events.poll();
                if (info != null) {
                    writer.write(info.getCurrentTimeMillis() + " " + info.getEventName() + " " + info.getExtendInfo() + "\n");
                }
            }
        } catch (IOException e) {
            Logger.w(TAG, "save " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    Logger.w(TAG, "close " + e.getMessage());
                }
            }
        }
    }
}
