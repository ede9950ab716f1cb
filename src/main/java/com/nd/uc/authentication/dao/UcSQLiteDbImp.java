/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDb interface, so code written against ISQLiteDb,
 * such as CurrentUserDaoLocalImpl.get, can run on this app's database or on one opened from
 * another package. Each method passes its arguments unchanged to the wrapped database and returns
 * its result, so return values and exceptions are those of SQLiteDatabase.
 */
package com.nd.uc.authentication.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;

public class UcSQLiteDbImp implements ISQLiteDb {
	
	/**
	 * The wrapped database; this class neither opens nor closes it, so the caller owns its
	 * lifetime, as UcShareTokenDao does by closing it in a finally block.
	 */
	private SQLiteDatabase mDatabase;
	
	public UcSQLiteDbImp(SQLiteDatabase db) {
		mDatabase = db;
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

	/**
	 * Calls follow the SQLiteDatabase order: beginTransaction, setTransactionSuccessful after the
	 * work, then endTransaction, which commits only if marked successful and otherwise rolls back.
	 */
	@Override
	public void beginTransaction() {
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

	/**
	 * Returns the number of rows deleted; an empty or null where clause removes every row, which
	 * save relies on.
	 */
	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		return mDatabase.delete(table, whereClause, whereArgs);
	}

	/**
	 * Returns the new row id, or -1 if the insert failed.
	 */
	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		return mDatabase.insert(table, nullColumnHack, values);
	}

	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return mDatabase
				.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	@Override
	public Cursor query(boolean distinct, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return mDatabase
				.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	@Override
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		return mDatabase.update(table, values, whereClause, whereArgs);
	}

	@Override
	public int updateWithOnConflict(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm) {
		return mDatabase.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
	}

	@Override
	public long insertWithOnConflict(String table, String nullColumnHack, ContentValues values,
			int conflictAlgorithm) {
		return mDatabase.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
	}

}
