/*
 * Writes every stored statistics record to a new CSV file in the app's external files folder.
 * export finds or makes the folder and reads all Record rows through DBFlow. It then writes a
 * header and one row per record through row, which quotes each cell. It returns false when there
 * is no folder or writing fails.
 */
package com.nd.sdp.android.mixgateway.biz.statistics;

import android.util.Log;

import com.nd.sdp.android.mixgateway.biz.statistics.model.Record;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

/**
 * Exports the statistics records as CSV, one row a request, to
 * {external files}/mix_gateway/records-{time}.csv.
 */
final class DataExportHelper {
    /**
     * The column order must match the order of the getters passed to row in export.
     */
    private static final String[] HEADER = {"id", "mix_group_id", "url", "request_begin", "mix_request_begin",
            "mix_request_end", "request_end", "request_content", "response_content"};

    private DataExportHelper() {
    }

    static boolean export() {
        File dir = FlowManager.getContext().getExternalFilesDir("mix_gateway");
        // A null dir means external storage is not available; an existing folder skips mkdirs.
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            Log.e("MixGateway", "no place to export to");
            return false;
        }
        List<Record> records = new Select().from(Record.class).queryList();
        // The millisecond time in the name gives each export its own file.
        File file = new File(dir, "records-" + System.currentTimeMillis() + ".csv");
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"))) {
            row(out, (Object[]) HEADER);
            for (Record r : records) {
                row(out, r.getId(), r.getMixGroupId(), r.getUrl(), r.getRequestBegin(), r.getMixRequestBegin(),
                        r.getMixRequestEnd(), r.getRequestEnd(), r.getRequestContent(), r.getResponseContent());
            }
            Log.d("MixGateway", "exported " + records.size() + " records to " + file);
            return true;
        } catch (IOException e) {
            Log.e("MixGateway", "export fail", e);
            return false;
        }
    }

    private static void row(Writer out, Object... cells) throws IOException {
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                out.write(',');
            }
            String cell = cells[i] == null ? "" : String.valueOf(cells[i]);
            // Every cell is quoted and inner quotes are doubled, so commas, quotes and newlines
            // stay inside one cell. Example: a"b becomes "a""b", and null becomes "".
            out.write('"' + cell.replace("\"", "\"\"") + '"');
        }
        out.write('\n');
    }
}
