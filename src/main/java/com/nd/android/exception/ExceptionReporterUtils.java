/*
 * Static helpers of the exception reporter. canStore caps how often one logger and error code pair
 * is stored per process. storeException inserts a row and then trims the table to its newest rows.
 * upload reads the oldest rows into a JSON array within a count and size cap, gzips the array into
 * a cache file and posts it as a form with app and device fields, then records in sUpdateCount how
 * many rows it sent. canUpload spaces uploads using the last upload time kept in
 * SharedPreferences.
 */
package com.nd.android.exception;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ParamsType;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.util.AppContextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

/**
 * What the exception reporter rests on: which reports are stored (table_report_exception of
 * DatabaseHelper), when and where they are uploaded (host + "/v1/json_logs", a form whose entries
 * field is the gzipped JSON array of a batch of rows), and the network state it checks.
 */
public final class ExceptionReporterUtils {

    private static final String TAG = "ExceptionReporterUtils";
    private static final String KEY_LAST_UPLOAD_TIME = "last_upload_time";
    /** Uploads are at least this far apart (ms), as ReportFactory's job also keeps them. */
    private static final long UPLOAD_INTERVAL = 5 * 60 * 1000L;

    private static volatile String sHost;
    private static volatile Executor sExecutor;
    /**
     * Written by upload and read afterwards by its caller, possibly on another thread.
     */
    private static volatile int sUpdateCount;
    private static volatile boolean sEnableNoWifi = false;
    /** How often each logger and error code was stored in this process. */
    private static final Map<String, Integer> sStoreCounts = new HashMap<>();

    private ExceptionReporterUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * The same logger and error code are stored at most Constant.STORE_LIMIT_COUNT times a
     * process.
     */
    public static boolean canStore(BusinessException exception) {
        // A report without a logger, error code or message is refused and not counted.
        if (exception == null || isEmpty(exception.getLogger()) || isEmpty(exception.getErrorCode())
                || isEmpty(exception.getMessage())) {
            return false;
        }
        // Key such as "net/404", made from the logger and the error code.
        String key = exception.getLogger() + "/" + exception.getErrorCode();
        // A plain HashMap, so every read and write goes through its own lock.
        synchronized (sStoreCounts) {
            Integer count = sStoreCounts.get(key);
            // Calls up to and including the STORE_LIMIT_COUNT-th for one key return true; each
            // later call returns false, and refused calls do not raise the count.
            int next = count == null ? 1 : count + 1;
            if (next > Constant.STORE_LIMIT_COUNT) {
                return false;
            }
            sStoreCounts.put(key, next);
        }
        return true;
    }

    public static void storeException(Context context, BusinessException exception) {
        if (context == null || exception == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(Constant.TRACE_ID, exception.getTraceId());
        values.put(Constant.ERROR_CODE, exception.getErrorCode());
        values.put(Constant.ERROR_STACK, exception.getErrorStack());
        if (exception.getExtras() != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                // Copied into a HashMap so the stored blob always holds a HashMap; a value that is
                // not Serializable makes writeObject throw an IOException, which drops only the
                // extras while the row is still stored.
                out.writeObject(new HashMap<>(exception.getExtras()));
                out.close();
                values.put(Constant.EXTRAS, bytes.toByteArray());
            } catch (IOException e) {
                Log.w(TAG, "extras not stored: " + e.getMessage());
            }
        }
        values.put(Constant.LEVEL, exception.getLevel());
        values.put(Constant.LOGGER, exception.getLogger());
        values.put(Constant.MESSAGE, exception.getMessage());
        // Time of storing, not of the exception.
        values.put(Constant.TIMESTAMP, System.currentTimeMillis());
        try {
            // A failed insert is only logged; the trim below still runs.
            DatabaseHelper.instance(context).getWritableDatabase().insert(Constant.TABLE_NAME, null, values);
        } catch (SQLiteException e) {
            Log.w(TAG, "exception not stored: " + e.getMessage());
        }
        deleteEarlierData(context, Constant.DB_LIMIT_COUNT);
    }

    /**
     * Keeps the newest keepCount rows and deletes the older ones.
     */
    public static void deleteEarlierData(Context context, long keepCount) {
        if (context == null) {
            return;
        }
        try {
            // The largest _id is the newest row. With keepCount 3 and ids 1 to 5, rows 1 and 2 are
            // deleted.
            DatabaseHelper.instance(context).getWritableDatabase().execSQL(
                    "delete from " + Constant.TABLE_NAME + " where _id not in (select _id from "
                            + Constant.TABLE_NAME + " order by _id desc limit ?)", new Object[]{keepCount});
        } catch (SQLiteException e) {
            Log.w(TAG, "deleteEarlierData: " + e.getMessage());
        }
    }

    public static boolean setHost(String host) {
        // A null or empty host is refused and the previous host stays.
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        sHost = host;
        return true;
    }

    public static String getUploadHost() {
        return sHost;
    }

    public static void setExecutor(Executor executor) {
        sExecutor = executor;
    }

    public static boolean issEnableNoWifi() {
        return sEnableNoWifi;
    }

    /**
     * The slowest a request or a component's start may be (ms) before it is reported.
     */
    public static int getRequestLimit() {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            // With no application context yet, the default limit is used.
            return Constant.REQUEST_LIMIT_VAR;
        }
        return prefs(context).getInt(Constant.REQUEST_LIMIT_KEY, Constant.REQUEST_LIMIT_VAR);
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only the active network counts: when another network is active, this is false even if
        // Wi-Fi is also connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * A host is set and the last upload is long enough ago.
     */
    public static boolean canUpload(Context context) {
        // If the last upload was at time t, this is true from t + 300000 ms on; a missing context
        // or no recorded upload gives 0, so it is true as soon as a host is set.
        return !TextUtils.isEmpty(sHost)
                && System.currentTimeMillis() - getLastUploadTime(context) >= UPLOAD_INTERVAL;
    }

    public static long getLastUploadTime(Context context) {
        return context == null ? 0 : prefs(context).getLong(KEY_LAST_UPLOAD_TIME, 0);
    }

    public static void setLastUploadTime(Context context) {
        if (context != null) {
            prefs(context).edit().putLong(KEY_LAST_UPLOAD_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * How many of the oldest rows the last successful upload sent.
     */
    public static int getUpdateCount() {
        return sUpdateCount;
    }

    /**
     * Posts one batch of the oldest rows (at most Constant.UPDATE_LIMIT_COUNT rows and
     * Constant.UPDATE_LIMIT_SIZE bytes); the caller deletes getUpdateCount() rows when it succeeds.
     */
    public static boolean upload(Context context) {
        if (context == null || TextUtils.isEmpty(sHost)) {
            return false;
        }
        JSONArray entries = new JSONArray();
        int count = 0;
        int size = 0;
        Cursor cursor = null;
        try {
            // Oldest rows first, by ascending _id, and at most UPDATE_LIMIT_COUNT of them.
            cursor = DatabaseHelper.instance(context).getReadableDatabase().rawQuery(
                    "select * from " + Constant.TABLE_NAME + " order by _id asc limit ?",
                    new String[]{String.valueOf(Constant.UPDATE_LIMIT_COUNT)});
            while (cursor.moveToNext()) {
                JSONObject entry = toJson(cursor);
                // The running size counts each entry's JSON text as bytes in the default charset,
                // before gzip.
                size += entry.toString().getBytes().length;
                // The first row is always taken even when it alone exceeds the limit, so one big
                // row cannot block the queue. The row that would exceed the limit ends the batch
                // and waits for a later upload; e.g. with a limit of 1000, rows of 600 and 500
                // bytes send only the first.
                if (count > 0 && size > Constant.UPDATE_LIMIT_SIZE) {
                    break;
                }
                entries.put(entry);
                count++;
            }
        } catch (SQLiteException | JSONException e) {
            // sUpdateCount keeps its previous value on this path.
            Log.w(TAG, "upload: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty table counts as a success with no rows to delete.
        if (count == 0) {
            sUpdateCount = 0;
            return true;
        }
        ClientResource resource = new ClientResource(sHost + "/v1/json_logs");
        resource.setParamsType(ParamsType.FORM);
        resource.addField(Constant.KEY_APP_ID, context.getPackageName());
        resource.addField(Constant.KEY_APP_NAME, AppUtils.getAppName(context));
        resource.addField(Constant.KEY_APP_VERSION, AppUtils.getAppVersionName(context));
        resource.addField(Constant.KEY_DEVICE_TYPE, "android");
        resource.addField(Constant.KEY_DEVICE_ID, Tools.getPhoneIMEIorESN(context));
        resource.addField(Constant.KEY_OS_VERSION, Build.VERSION.RELEASE);
        resource.addField(Constant.KEY_ENTRIES_ENCODING, "gzip");
        // gzip returns the file even when writing it failed, and the post is still made with it.
        resource.addField(Constant.KEY_ENTRIES, gzip(context, entries.toString()));
        try {
            resource.post();
        } catch (ResourceException e) {
            Log.w(TAG, "upload failed: " + e.getMessage());
            return false;
        }
        // Set only after post returned without an exception; since new rows get larger ids,
        // removing this many oldest rows removes the batch that was just sent.
        sUpdateCount = count;
        return true;
    }

    @SuppressWarnings("unchecked")
    private static JSONObject toJson(Cursor cursor) throws JSONException {
        JSONObject entry = new JSONObject();
        entry.put(Constant.TIMESTAMP, cursor.getLong(cursor.getColumnIndex(Constant.TIMESTAMP)));
        entry.put(Constant.LEVEL, cursor.getString(cursor.getColumnIndex(Constant.LEVEL)));
        entry.put(Constant.LOGGER, cursor.getString(cursor.getColumnIndex(Constant.LOGGER)));
        entry.put(Constant.MESSAGE, cursor.getString(cursor.getColumnIndex(Constant.MESSAGE)));
        entry.put(Constant.ERROR_CODE, cursor.getString(cursor.getColumnIndex(Constant.ERROR_CODE)));
        entry.put(Constant.ERROR_STACK, cursor.getString(cursor.getColumnIndex(Constant.ERROR_STACK)));
        entry.put(Constant.TRACE_ID, cursor.getString(cursor.getColumnIndex(Constant.TRACE_ID)));
        // The blob is read back into a Map; if it cannot be read, the entry is sent without
        // extras.
        byte[] extras = cursor.getBlob(cursor.getColumnIndex(Constant.EXTRAS));
        if (extras != null) {
            try {
                Map<String, Object> map = (Map<String, Object>) new ObjectInputStream(new ByteArrayInputStream(extras)).readObject();
                entry.put(Constant.EXTRAS, JsonUtils.map2jsonObj(map));
            } catch (IOException | ClassNotFoundException e) {
                Log.w(TAG, "extras not read: " + e.getMessage());
            }
        }
        return entry;
    }

    /**
     * The text gzipped into the cache's upload file.
     */
    public static File gzip(Context context, String text) {
        // The same file is overwritten on every call.
        File file = new File(context.getCacheDir(), Constant.UPLOAD_FILE_NAME);
        try {
            OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                // Closing writes the gzip trailer, so it runs in finally even when the write
                // fails.
                out.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "gzip: " + e.getMessage());
        }
        return file;
    }

    private static SharedPreferences prefs(Context context) {
        // All values live in one private preferences file.
        return context.getSharedPreferences(Constant.SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
    }
}
