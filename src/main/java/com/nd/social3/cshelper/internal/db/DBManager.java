/*
 * Caches session and token records in SQLite, one row per cmp_id or key, behind a lazily created
 * singleton. The first instance() call opens the writable database and removes tokens whose expiry
 * has passed. Every public method first runs the table's CREATE TABLE IF NOT EXISTS, so tables
 * dropped by an upgrade come back empty. Updates replace a row by deleting and then inserting, and
 * queries map the row back into SessionInfo or TokenInfo through the private cursor readers.
 */
package com.nd.social3.cshelper.internal.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.social3.cshelper.internal.SessionInfo;

public class DBManager {
    private static final String TAG = "DBManager";
    private final SQLiteDatabase mDatabase;

    /**
     * Volatile so the double-checked locking in instance() never hands out a partly built object;
     * the lock makes only one instance open the database.
     */
    private static volatile DBManager sInstance;
    public static DBManager instance() {
        if (sInstance == null) {
            synchronized (DBManager.class) {
                if (sInstance == null) {
                    sInstance = new DBManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs once per process and is the only place pruning happens; queryTokenInfo does not filter
     * by expiry, so tokens that expire later stay readable until the next process start.
     */
    private DBManager() {
        DBHelper DBHelper = new DBHelper();
        mDatabase = DBHelper.getWritableDatabase();
        deleteExpiredData();
    }

    /**
     * Only the token table is pruned. expire_at is compared with System.currentTimeMillis, so it
     * is taken as epoch milliseconds: with now at 2000, a row with expire_at 1500 is removed and
     * one with 2500 is kept.
     */
    private void deleteExpiredData() {
        String table = DBConstant.TOKEN_TABLE_NAME;
        String expireAt = DBConstant.TokenTable.EXPIRE_AT;
        createTableIfNotExit(DBConstant.Sql.CREATE_TOKEN_TABLE);
        String where = expireAt + " < " + System.currentTimeMillis();
        mDatabase.execSQL("DELETE FROM " + table + " where " + where);
    }

    private void createTableIfNotExit(String sqlStr) {
        mDatabase.execSQL(sqlStr);
    }

    /**
     * Rows are ordered by expire_at ascending and the loop keeps the last one read, so if several
     * rows share a cmp_id the one with the largest expiry wins; no match or any query error gives
     * null.
     */
    public SessionInfo querySession(final String cmpId) {
        createTableIfNotExit(DBConstant.Sql.CREATE_SESSION_TABLE);
        final String table = DBConstant.SESSION_TABLE_NAME;
        final String selection = DBConstant.SessionTable.SELECTION;
        final String[] projection = DBConstant.SessionTable.PROJECTION;
        final String[] selectionArgs = new String[] {cmpId};
        SessionInfo info = null;
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(table, projection, selection, selectionArgs, null, null,
                    DBConstant.SessionTable.EXPIRE_AT);
            while (cursor.moveToNext()) {
                info = getSessionByCursor(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 更新session
     */
    public void updateSession(String cmpId, SessionInfo info) {
        createTableIfNotExit(DBConstant.Sql.CREATE_SESSION_TABLE);
        String table = DBConstant.SESSION_TABLE_NAME;
        String[] selectionArgs = new String[]{cmpId};
        // Deleting first keeps one row per cmp_id; a null session or path breaks the NOT NULL
        // constraint, so the insert fails and the cmp_id is left with no row.
        mDatabase.delete(table, DBConstant.SessionTable.SELECTION, selectionArgs);
        ContentValues c = new ContentValues();
        c.put(DBConstant.SessionTable.CMP_ID, cmpId);
        c.put(DBConstant.SessionTable.SESSION, info.getSession());
        c.put(DBConstant.SessionTable.PATH, info.getPath());
        c.put(DBConstant.SessionTable.EXPIRE_AT, info.getExpireAt());
        mDatabase.insert(table, null, c);
    }

    /**
     * 根据key查询token
     */
    public TokenInfo queryTokenInfo(final String key) {
        createTableIfNotExit(DBConstant.Sql.CREATE_TOKEN_TABLE);
        final String table = DBConstant.TOKEN_TABLE_NAME;
        final String selection = DBConstant.TokenTable.SELECTION;
        final String[] projection = DBConstant.TokenTable.PROJECTION;
        final String[] selectionArgs = new String[] {key};
        TokenInfo info = null;
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(table, projection, selection, selectionArgs, null, null,
                DBConstant.TokenTable.EXPIRE_AT);
            // Same ordering rule as querySession: with rows at expire_at 100 and 200, the 200 row
            // is returned; the result is null when the key is absent or the query throws.
            while (cursor.moveToNext()) {
                info = getTokenByCursor(cursor);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * 更新token信息
     */
    public void updateToken(String key, TokenInfo info) {
        createTableIfNotExit(DBConstant.Sql.CREATE_TOKEN_TABLE);
        String table = DBConstant.TOKEN_TABLE_NAME;
        String selection = DBConstant.TokenTable.SELECTION;
        String[] selectionArgs = new String[]{key};
        // Deleting first keeps one row per key; a null token, dateTime or policy then makes the
        // insert fail and leaves the key absent, while errorInfo may be null.
        mDatabase.delete(table, selection, selectionArgs);

        ContentValues c = new ContentValues();
        c.put(DBConstant.TokenTable.KEY, key);
        c.put(DBConstant.TokenTable.TOKEN, info.token);
        c.put(DBConstant.TokenTable.DATE_TIME, info.dateTime);
        c.put(DBConstant.TokenTable.POLICY, info.policy);
        c.put(DBConstant.TokenTable.ERROR_INFO, info.errorInfo);
        // expireAt is held as a string in TokenInfo and parsed to a long here, so the INTEGER
        // column compares numerically in deleteExpiredData; getTokenByCursor converts it back with
        // String.valueOf.
        c.put(DBConstant.TokenTable.EXPIRE_AT, Long.valueOf(info.expireAt));
        mDatabase.insert(table, null, c);

    }

    /**
     * Columns are found by name, so the order of SessionTable.PROJECTION does not matter, but each
     * column read must be in it or getColumnIndexOrThrow throws, which querySession catches and
     * logs.
     */
    private SessionInfo getSessionByCursor(Cursor cursor) {
        String session;
        long expireAt;
        String path;
        int sessionCol = cursor.getColumnIndexOrThrow(DBConstant.SessionTable.SESSION);
        int expireAtCol = cursor.getColumnIndexOrThrow(DBConstant.SessionTable.EXPIRE_AT);
        int pathCol = cursor.getColumnIndexOrThrow(DBConstant.SessionTable.PATH);
        session = cursor.getString(sessionCol);
        expireAt = cursor.getLong(expireAtCol);
        path = cursor.getString(pathCol);
        SessionInfo info = new SessionInfo();
        info.setSession(session);
        info.setExpireAt(expireAt);
        info.setPath(path);
        return info;
    }

    /**
     * Reads columns by name like getSessionByCursor; the key column is not copied into TokenInfo.
     */
    private TokenInfo getTokenByCursor(Cursor cursor) {
        String token;
        String dateTime;
        String policy;
        String errorInfo;
        Long expireAt;
        int tokenCol = cursor.getColumnIndexOrThrow(DBConstant.TokenTable.TOKEN);
        int dateTimeCol = cursor.getColumnIndexOrThrow(DBConstant.TokenTable.DATE_TIME);
        int policyCol = cursor.getColumnIndexOrThrow(DBConstant.TokenTable.POLICY);
        int errorInfoCol = cursor.getColumnIndexOrThrow(DBConstant.TokenTable.ERROR_INFO);
        int expireAtCol = cursor.getColumnIndexOrThrow(DBConstant.TokenTable.EXPIRE_AT);
        token = cursor.getString(tokenCol);
        dateTime = cursor.getString(dateTimeCol);
        policy = cursor.getString(policyCol);
        errorInfo = cursor.getString(errorInfoCol);
        expireAt = cursor.getLong(expireAtCol);
        TokenInfo info = new TokenInfo();
        info.dateTime = dateTime;
        info.expireAt = String.valueOf(expireAt);
        info.token = token;
        info.policy = policy;
        info.errorInfo = errorInfo;
        return info;
    }
}
