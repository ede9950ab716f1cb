/*
 * Uploader used when every stored row may be sent. It reads the oldest rows of
 * table_report_exception in _id order, turns each into a JSON object with its extras map, and
 * stops at the row or size limit. After a successful post it deletes the same number of oldest
 * rows. That relies on count from the preceding queryContent call and on both statements ordering
 * by _id ascending.
 */
package com.nd.android.exception.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.util.Log;

import com.nd.android.exception.DatabaseHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全量上报处理器
 */
public class FullReport extends AbsReport {

    /**
     * 构造函数
     *
     * @param ctx
     * @param urlHost
     * @param iTask
     */
    public FullReport(Context ctx, String urlHost, ITask iTask) {
        super(ctx, urlHost, iTask);
    }

    /**
     * 从数据库中读取数据。
     *
     * @param context     上下文。
     * @param limit       限制返回的记录数。
     * @param sizeControl 控制返回数据的总大小。
     */
    @Override
    protected String queryContent(Context context, int limit, int sizeControl) {
        if (context == null) {
            Log.e(TAG, "context \u4e3a\u7a7a\uff0c\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u6570\u636e");
            return null;
        }

        if (limit <= 0) {
            Log.e(TAG, "limit \u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u6570\u636e");
            return null;
        }

        if (sizeControl <= 0) {
            Log.e(TAG, "size \u4e0d\u5408\u6cd5\uff0c\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u6570\u636e");
            return null;
        }

        SQLiteDatabase database = DatabaseHelper.instance(context).getReadableDatabase();
        Cursor cursor = null;

        try {
            // Oldest first by _id, the same order the delete in dealUploadSuccess uses; that
            // shared order is what ties the sent rows to the deleted rows.
            cursor = database.rawQuery("select * from table_report_exception order by _id asc limit " + limit, null);
        } catch (SQLiteFullException e) {
            Log.w(TAG, "\u8bbe\u5907\u5269\u4f59\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5b58\u50a8\u5f02\u5e38\u4fe1\u606f\uff0c\u5efa\u8bae\u6e05\u7406\u3002catch SQLiteFullException : " + e.getMessage());
        }

        JSONArray allLogArray = new JSONArray();
        // A failed query yields null, which getUploadParams treats as no entries.
        if (cursor == null) {
            return null;
        }
        int totalLength = 0;
        // Reset on each call so that count covers only this batch.
        count = 0;
        while (cursor.moveToNext()) {
            try {
                long timeStamp = cursor.getLong(cursor.getColumnIndex("timestamp"));

                String errorLevel = cursor.getString(cursor.getColumnIndex("level"));
                String logger = cursor.getString(cursor.getColumnIndex("logger"));
                String message = cursor.getString(cursor.getColumnIndex("message"));
                String errorCode = cursor.getString(cursor.getColumnIndex("error_code"));
                String errorStack = cursor.getString(cursor.getColumnIndex("error_stack"));
                String traceId = cursor.getString(cursor.getColumnIndex("trace_id"));
                //extras
                byte[] extrasBytes = cursor.getBlob(cursor.getColumnIndex("extras"));
                Map<String, Object> newObj = null;
                if (extrasBytes != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(extrasBytes);
                    ObjectInputStream ois = new ObjectInputStream(bais);
                    // The extras blob holds a Java-serialized Map; the object read back is cast to
                    // Map<String, Object> without a check.
                    newObj = (Map<String, Object>) ois.readObject();
                }

                JSONObject everyLog = new JSONObject();
                everyLog.put("timestamp", timeStamp);

                everyLog.put("level", errorLevel);
                everyLog.put("logger", logger);
                everyLog.put("message", message);
                everyLog.put("error_code", errorCode);
                everyLog.put("error_stack", errorStack);
                everyLog.put("trace_id", traceId);
                if (newObj != null) {
                    everyLog.put("extras", JsonUtils.map2jsonObj(newObj));
                } else {
                    // JSONObject.put with a null value removes the key, so rows without extras
                    // carry no "extras" field.
                    everyLog.put("extras", null);
                }

                // Size is the byte length of each object's JSON text in the platform default
                // charset, summed. The array's commas and brackets are not counted.
                totalLength += everyLog.toString().getBytes().length;
                // The row that overflows is neither counted nor sent, so it stays for the next
                // batch; a first row larger than sizeControl is still sent alone.
                if (count > 0 && totalLength > sizeControl) {
                    break;
                }
                // Example with sizeControl 80000 and rows of 30000 bytes each: totals of 30000 and
                // 60000 pass, 90000 breaks, so count ends at 2.
                count++;
                allLogArray.put(everyLog);
            } catch (IOException e) {
                // A row that fails to decode is logged and skipped: it is not put into the array
                // and not counted.
                Log.w(TAG, "IOException, e = " + e.getMessage());
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "ClassNotFoundException, e = " + e.getMessage());
            } catch (JSONException e) {
                Log.w(TAG, "JSONException, e = " + e.getMessage());
            }
        }
        Log.i(TAG, "totalLength = " + totalLength);
        cursor.close();
        // Returns "[]" when no row was added.
        return allLogArray.toString();
    }

    /**
     * 处理上传成功。
     */
    @Override
    protected void dealUploadSuccess() throws Throwable {
        try {
            SQLiteDatabase database = DatabaseHelper.instance(this.ctx).getWritableDatabase();
            // "limit 0," + count means offset 0 and count rows, that is, the count rows with the
            // lowest _id; with count 2 the two oldest rows go.
            database.execSQL("delete from table_report_exception where _id in (select _id from table_report_exception order by _id asc limit 0," + count + ")");
            Log.i(TAG, "\u5f02\u5e38\u4e0a\u4f20\u6210\u529f\uff0c\u5171\u4e0a\u4f20 " + count + " \u6761\u6570\u636e");
        } catch (SQLiteFullException e) {
            // Rethrown as a checked Exception that doUpload catches, so a full disk also skips
            // recording the upload time.
            throw new Exception("SQLiteFullException Exception");
        }
    }

    /**
     * 处理上传失败。
     */
    @Override
    protected void dealUploadFail() {
    }
}
