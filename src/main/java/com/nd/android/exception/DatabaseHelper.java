/*
 * Keeps one process-wide SQLite helper for stored exception reports. instance builds it lazily,
 * and the constructor opens it writable with write-ahead logging. onCreate makes a single table
 * whose columns use the names in Constant. getCount and hasFatal read that table and return 0 or
 * false instead of throwing on the failures they catch.
 */
package com.nd.android.exception;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class DatabaseHelper extends SQLiteOpenHelper{
    //数据库名字
    private static final String DATABASE_NAME = "db_report_exception";
    //数据库版本号
    private static final int DATABASE_VERSION = 1;
    //静态实例
    private static volatile DatabaseHelper databaseHelper;

    private static final String TAG = "DatabaseHelper";

    /**
     * The level, logger and message columns are not null, matching what BusinessException requires
     * at construction and its WARN default; extras is stored as a blob.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + Constant.TABLE_NAME + " ("
                    + " _id integer primary key autoincrement, "
                    + Constant.TRACE_ID + " text, "
                    + Constant.ERROR_CODE + " text, "
                    + Constant.ERROR_STACK + " text, "
                    + Constant.EXTRAS + " blob, "
                    + Constant.LEVEL + " text not null, "
                    + Constant.LOGGER + " text not null, "
                    + Constant.MESSAGE + " text not null, "
                    + Constant.TIMESTAMP + " integer"
                    + ");";

    /**
     * 获取数据库实例类
     */
    public synchronized static DatabaseHelper instance(Context context) {
        // Synchronizing on the class makes the null check and creation atomic; the first caller's
        // context is the one kept.
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(context);
        }

        return databaseHelper;
    }


    /**
     * Closes the shared helper and clears it, so the next instance call builds a new one.
     */
    public void onDestroy(){
        databaseHelper.close();
        databaseHelper = null;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        try {
            // Opening here makes SQLiteOpenHelper run onCreate at once for a new file; failures
            // are only logged, and later reads try to open again.
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.enableWriteAheadLogging();
            }
        } catch (SQLiteException e) {
            Logger.e(TAG, "connot open a writableDatabase " + e.getMessage());
        } catch (IllegalStateException e) {
            Logger.e(TAG, "the database is not open " + e.getMessage());
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            db.execSQL(DATABASE_CREATE);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    public long getCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            // The table name is written out literally and must stay equal to Constant.TABLE_NAME.
            cursor = db.rawQuery("select count(*) from table_report_exception", null);
        } catch (SQLiteFullException e) {
            Logger.w(TAG, "设备剩余存储空间不足，无法存储异常信息，建议清理。catch SQLiteFullException : " + e.getMessage());
        }

        // A null cursor after a full-storage error, an empty result and a read failure all fall
        // through to 0.
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    long count = cursor.getLong(0);
                    Log.i(TAG, "count = " + count);
                    return count;
                }
            } catch (Exception e) {
                Log.w(TAG, e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return 0L;
    }

    /**
     * Whether a fatal report is stored (ReportFactory then uploads those even off wifi).
     */
    public static boolean hasFatal(Context context) {
        Cursor cursor = null;
        try {
            // Binds the fatal label as a parameter, so only rows whose level equals fatal are
            // counted.
            cursor = instance(context).getReadableDatabase().rawQuery(
                    "select count(*) from " + Constant.TABLE_NAME + " where " + Constant.LEVEL + " = ?",
                    new String[]{ExcLevel.FATAL.toString()});
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        } catch (SQLiteException e) {
            Logger.w(TAG, "hasFatal: " + e.getMessage());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
