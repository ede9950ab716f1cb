package com.nd.apm;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The APM's log: lines show while debug is on, errors always; saveLogcat keeps the process's
 * latest logcat lines with a report.
 */
public final class MafLog {
    private static final String TAG = "PlutoApm";
    private static boolean sDebug;

    private MafLog() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg == null ? "" : msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg == null ? "" : msg);
    }

    /**
     * Writes the last lines of logcat to path.
     *
     * @return whether anything was written
     */
    public static boolean saveLogcat(String path, int lines) {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", String.valueOf(lines)});
            try (InputStream in = process.getInputStream(); OutputStream out = new FileOutputStream(new File(path))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            error("saveLogcat: " + e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
