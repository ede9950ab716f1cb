/*
 * Appends lines of text to one file, logs/lightapp.log under the app's files folder, through a
 * single lazily created instance; LightAppLog.commit hands it the lines it has buffered for a run.
 * instance and write are both synchronized, so lines from two callers are not mixed inside the
 * file.
 */
package com.nd.smartcan.appfactory.utils.lightAppLog;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * The file the light-app update runs are logged in (logs/lightapp.log of the app's files).
 */
public final class ConfigLog {

    private static final String TAG = "ConfigLog";
    private static ConfigLog sInstance;

    private final File mFile;

    private ConfigLog(File file) {
        mFile = file;
    }

    public static synchronized ConfigLog instance() {
        if (sInstance == null) {
            // The folder is checked only on the first call; if mkdirs fails it is logged here, and
            // each later write then fails to open the file and logs that too.
            File dir = new File(AppFactory.instance().getApplicationContext().getFilesDir(), "logs");
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.w(TAG, "cannot create " + dir);
            }
            sInstance = new ConfigLog(new File(dir, "lightapp.log"));
        }
        return sInstance;
    }

    public synchronized void write(List<String> lines) {
        FileWriter writer = null;
        try {
            // true opens in append mode, so each call adds after the lines of earlier runs instead
            // of replacing them, and every line is ended with '\n'.
            writer = new FileWriter(mFile, true);
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        } catch (IOException e) {
            Logger.w(TAG, "write " + e.getMessage());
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
