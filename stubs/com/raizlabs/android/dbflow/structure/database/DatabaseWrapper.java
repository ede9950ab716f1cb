package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** Stand-in for DBFlow (not served): an open SQLite database. */
public class DatabaseWrapper {
    private final SQLiteDatabase mDatabase;

    public DatabaseWrapper(SQLiteDatabase database) {
        mDatabase = database;
    }

    public Cursor rawQuery(String query, String[] args) {
        return mDatabase.rawQuery(query, args);
    }

    /**
     * Takes bind args, which DBFlow's execSQL, given only the query, does not.
     */
    public void execSQL(String query, Object[] args) {
        mDatabase.execSQL(query, args);
    }

    public long insert(String table, ContentValues values) {
        return mDatabase.insert(table, null, values);
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return mDatabase.update(table, values, where, args);
    }

    public int delete(String table, String where, String[] args) {
        return mDatabase.delete(table, where, args);
    }
}
