package com.nd.smartcan.appfactory.utils.lightAppLog;

import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The log of a light-app update run: its lines are kept until commit() writes them, as one
 * record, to the log of the light-app configuration (ConfigLog).
 */
public final class LightAppLog {

    private static final String TAG = "LightAppLog";
    private static final List<String> sLines = new ArrayList<String>();

    private LightAppLog() {
    }

    private static synchronized void add(String level, String message) {
        sLines.add(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date()) + " " + level + " " + message);
    }

    public static void i(String message) {
        Logger.i(TAG, message);
        add("I", message);
    }

    public static void e(String message) {
        Logger.e(TAG, message);
        add("E", message);
    }

    /** A line of one step (an event of the run, or a class's tag). */
    public static void i(String step, String message) {
        i("[" + step + "] " + message);
    }

    public static void e(String step, String message) {
        e("[" + step + "] " + message);
    }

    /** Writes the lines of the run and starts a new one. */
    public static synchronized void commit() {
        if (!sLines.isEmpty()) {
            ConfigLog.instance().write(sLines);
            sLines.clear();
        }
    }
}
