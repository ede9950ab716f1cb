/*
 * Writes a thread-count snapshot as plain text. postEx formats the timing, the total and one line
 * per thread as "name: value" lines and passes the text to the debug log. In debug builds it also
 * saves the same text to a timestamped file in the app's external cache directory through
 * exportFile.
 */
package com.velsavan.android.executor.pool.monitor;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.executor.pool.util.ContextUtil;
import com.velsavan.android.executor.pool.util.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;

public class LocalUploadUtils {
    public LocalUploadUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * costTime, useTime and totalCount always come first, followed by one line per entry in
     * errors, in the collection's iteration order.
     */
    public static void postEx(final Collection<ReportThreadCountError> errors, int totalCount, long costTime, long useTime) {

        StringBuilder sb = new StringBuilder();

        addExt(sb, ReportThreadCountError.KEY_COST_TIME, String.valueOf(costTime));
        addExt(sb, ReportThreadCountError.KEY_USE_TIME, String.valueOf(useTime));
        addExt(sb, ReportThreadCountError.KEY_TOTAL_COUNT, String.valueOf(totalCount));

        for (ReportThreadCountError error : errors) {
            // For example, a thread "pool-1" with count 7 becomes the line "pool-1: 7".
            addExt(sb, error.getThreadName(), String.valueOf(error.getCount()));
        }

        if (sb.length() > 0) {
            Logger.d(sb.toString());
        }

        if (Logger.isDebug()) {
            // The millisecond timestamp makes each snapshot's file name distinct, unless two run
            // in the same millisecond.
            String fileName = "Thread_" + System.currentTimeMillis() + ".txt";
            File file = exportFile(ContextUtil.getContext(), fileName, sb.toString());
            if (file != null) {
                Logger.w("write thread info to: " + file.getAbsolutePath());
            }
        }
    }

    private static void addExt(StringBuilder builder, String field, String value) {
        // Lines end with CRLF.
        builder.append(field).append(": ").append(value).append("\r\n");
    }

    private static File exportFile(Context context, String fileName, String content) {
        File file = null;
        FileWriter writer = null;
        try {
            file = new File(context.getExternalCacheDir(), fileName);

            // A leftover file with the same name is removed first; if it cannot be deleted, null
            // is returned and nothing is written.
            if (file.exists() && !file.delete()) {
                Logger.e("Delete file fail. " + fileName);
                return null;
            }

            if (!file.createNewFile()) {
                Logger.e("Create file fail. " + fileName);
                return file;
            }

            writer = new FileWriter(file);
            writer.write(content);
            writer.flush();

        } catch (Throwable e) {
            Logger.e("exportFile throw", e);
            return null;

        } finally {
            // The writer is closed even after an error, and a failure to close is ignored.
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException ignored) {
            }
        }

        return file;
    }
}
