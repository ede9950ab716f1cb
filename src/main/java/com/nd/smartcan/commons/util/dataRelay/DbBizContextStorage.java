/*
 * Persists business-context entries in a SQLite table keyed by the pair (_id, _key), each row
 * holding a string value and an integer flag. Every operation opens the database through
 * getSQLiteDataBase, runs one statement or query, and calls closeSQLiteDatabase in finally; the
 * SQLiteDatabase is kept in the db field and reused, and only close() releases it through the
 * helper. Failures are logged and turned into false, null or flag 0 instead of being thrown.
 * getBizContext rebuilds a BizContext bound to this storage when any row exists for the id, so
 * contexts outlive the process.
 */
package com.nd.smartcan.commons.util.dataRelay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.dataRelay.BizConstant.BizFlag;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

public class DbBizContextStorage implements IBizContextStorage {

    /**
     * 表名
     */
    private static final String BIZCONTEXT_TABLE = "maf_bizcontext_table";

    private static final String TAG = DbBizContextStorage.class.getSimpleName();
    private static final String ID = "_id";
    private static final String KEY = "_key";
    private static final String VALUE = "_value";
    private static final String FLAG = "_flag";
    private final DbHelper mDbHelper;
    private SQLiteDatabase db;
    private Semaphore semaphoreTransaction = new Semaphore(1);
    /**
     * Counts overlapping opens; the first open, or a missing db, fetches the writable database.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    public DbBizContextStorage(Context context) {
        // Creating the helper does not open the file; SQLiteOpenHelper opens it and runs onCreate
        // lazily on the first getWritableDatabase.
        mDbHelper = new DbHelper(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 关于sqlite的所有DML语句都会开启并以一个事务来执行(begin.语句.end或rollback)
     */
    @Override
    public boolean insert(String id, String key, String value, int flag) {
        try {
            db = getSQLiteDataBase();
            ContentValues values = new ContentValues();
            values.put(ID, id);
            values.put(KEY, key);
            values.put(VALUE, value);
            values.put(FLAG, flag);
            // CONFLICT_REPLACE overwrites the row for an existing (id, key), so insert also serves
            // as an update of value and flag.
            db.insertWithOnConflict(BIZCONTEXT_TABLE, null, values,
                    SQLiteDatabase.CONFLICT_REPLACE);
            return true;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return false;
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public boolean updateFlag(String id, String key, int flag) {

        try {
            db = getSQLiteDataBase();
            ContentValues values = new ContentValues();
            values.put(FLAG, flag);
            // Returns true even when no row matches, since the affected row count is not checked.
            db.update(BIZCONTEXT_TABLE, values, ID + "=? and " + KEY + "=?",
                    new String[]{id, key});
            return true;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return false;
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public boolean delete(String id, String key) {
        try {
            db = getSQLiteDataBase();
            db.delete(BIZCONTEXT_TABLE, ID + "=? and " + KEY + "=?",
                    new String[]{id, key});
            return true;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return false;
        } finally {
            closeSQLiteDatabase();
        }
    }

    @Override
    public String getValue(String id, String key) {

        Cursor cursor = null;
        String sql = "select " + VALUE + " from " + BIZCONTEXT_TABLE + " WHERE "
                + ID + "=? and " + KEY + "=?";
        try {
            db = getSQLiteDataBase();
            cursor = db.rawQuery(sql, new String[]{id, key});
            //游标为空，说明key对应的资源不存在
            if (cursor == null) {
                return null;
            }

            // On an empty result moveToFirst returns false and getString(0) throws, which the
            // catch turns into null; that is how a missing key reads as absent.
            cursor.moveToFirst();
            return cursor.getString(0);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeSQLiteDatabase();
        }
    }

    @Override
    public Map<String, String> getValue(String id, int flag) {
        Cursor cursor = null;
        String sql = "select " + FLAG + "," + KEY + "," + VALUE + " from " + BIZCONTEXT_TABLE + " WHERE "
                + ID + "=?";
        try {
            db = getSQLiteDataBase();
            cursor = db.rawQuery(sql, new String[]{id});
            // No rows for the id yields null, not an empty map.
            if (cursor == null || cursor.getCount() <= 0) {
                return null;
            }
            Map<String, String> valueMap = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                int temp = cursor.getInt(0);
                // Keeps rows whose flag holds every requested bit; with flag 0 every row matches,
                // so DEFAULT returns the whole context.
                if (BizUtils.getAndFlag(temp, flag)) {
                    valueMap.put(cursor.getString(1), cursor.getString(2));
                }
            }
            // Rows exist but none match: also null.
            if (valueMap.isEmpty()) {
                return null;
            }
            return valueMap;
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeSQLiteDatabase();
        }
    }

    @Override
    public int getFlag(String id, String key) {
        Cursor cursor = null;
        String sql = "select " + FLAG + " from " + BIZCONTEXT_TABLE + " WHERE "
                + ID + "=? and " + KEY + "=?";
        try {
            db = getSQLiteDataBase();
            cursor = db.rawQuery(sql, new String[]{id, key});
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeSQLiteDatabase();
        }
        // Reached when the key is missing or the query failed; 0 lets callers OR new bits onto a
        // clean flag.
        return BizFlag.DEFAULT.getFlagValue();
    }

    @Override
    public IBizContext getBizContext(String id) {
        Cursor cursor = null;
        String sql = "select count(*)" + " from " + BIZCONTEXT_TABLE + " WHERE " + ID + "=?";
        try {
            db = getSQLiteDataBase();
            cursor = db.rawQuery(sql, new String[]{id});
            // count(*) always yields one row, so the test is on its value; any stored key for the
            // id counts as an existing context.
            if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                return new BizContext(this, id);
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeSQLiteDatabase();
        }
        return null;
    }

    @Override
    public void close() {
        mDbHelper.close();
    }

    /**
     * 获取数据库实例
     *
     * @return SQLiteDatabase db
     */
    private SQLiteDatabase getSQLiteDataBase() {

        // Example: the first call moves the counter from 0 to 1 and fetches the database; an
        // overlapping call moves it to 2 and reuses db.
        if (mOpenCounter.incrementAndGet() == 1 || db == null) {
            db = mDbHelper.getWritableDatabase();
        }
        return db;
    }

    /**
     * 减少打开计数，数据库实例保持打开
     */
    private void closeSQLiteDatabase() {
        // Only decrements; the database stays open for reuse, and the counter just decides when
        // the next open fetches it again.
        if (mOpenCounter.decrementAndGet() == 0) {
        }
    }

    /**
     * 该类用于管理业务上下文的数据库
     */
    private class DbHelper extends SQLiteOpenHelper {
        private static final int DB_VERSION = 1;
        private static final String DB_NAME = "maf_bizcontext.db";

        public DbHelper(Context context) {
            // Uses the application context so the helper keeps no reference to the caller's
            // Activity or other short-lived context.
            super(context.getApplicationContext(), DB_NAME, null, DB_VERSION);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sqlCreateTable = new StringBuffer();
            // Builds: create table maf_bizcontext_table(_id varchar, _key varchar, _value varchar,
            // _flag integer, PRIMARY KEY(_id,_key)); the composite key is what CONFLICT_REPLACE in
            // insert relies on.
            sqlCreateTable.append("create table ").append(BIZCONTEXT_TABLE).append("(").append(ID).append(" varchar,")
                    .append(KEY).append(" varchar,").append(VALUE).append(" varchar,").append(FLAG).append(" integer ,")
                    .append("PRIMARY KEY(").append(ID).append(",").append(KEY).append("))");

            String sql = sqlCreateTable.toString();

            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // 删除旧表
            db.execSQL("drop table " + BIZCONTEXT_TABLE);
            // Dropping the table discards all stored contexts before the schema is recreated.
            onCreate(db);
        }
    }

}
