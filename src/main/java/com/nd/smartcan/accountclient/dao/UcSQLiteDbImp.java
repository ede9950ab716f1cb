/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDb interface, with each method forwarding its
 * arguments unchanged to the same-named SQLiteDatabase method and returning its result. This lets
 * code written against ISQLiteDb, such as the current-user reader in UcShareTokenDao, work on a
 * raw database handle. The wrapper never closes the handle, so whoever opened it must close it.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;

public class UcSQLiteDbImp implements ISQLiteDb {

    /**
     * Not checked for null; a null handle makes every call throw NullPointerException.
     */
    private SQLiteDatabase mDatabase;

    public UcSQLiteDbImp(SQLiteDatabase pDatabase) {
        this.mDatabase = pDatabase;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) throws SQLException {
        mDatabase.execSQL(sql, bindArgs);
    }

    @Override
    public void execSQL(String sql) {
        mDatabase.execSQL(sql);
    }

    @Override
    public void beginTransaction() {
        // Android's order applies: begin, do the work, call setTransactionSuccessful, then call
        // endTransaction in a finally block; ending without marking success rolls the work back.
        mDatabase.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        mDatabase.endTransaction();
    }

    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Returns the number of rows deleted.
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    @Override
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 on error, rather than throwing.
        return mDatabase.insert(table, nullColumnHack, values);
    }

    @Override
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy) {
        return mDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    @Override
    public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        return mDatabase.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Returns the number of rows changed; 0 means the where clause matched nothing.
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    @Override
    public int updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs,
            int conflictAlgorithm) {
        // conflictAlgorithm takes one of the SQLiteDatabase.CONFLICT_* constants.
        return mDatabase.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, ContentValues initialValues,
            int conflictAlgorithm) {
        return mDatabase.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
    }
}
