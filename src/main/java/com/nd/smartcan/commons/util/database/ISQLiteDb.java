/*
 * Declares the database operations the rest of the code calls: transaction control, raw SQL
 * execution, inserts, updates, deletes and cursor queries. Callers hold this interface, so any
 * object that implements it can serve as the database. The interface itself fixes no call order;
 * how transactions nest and commit depends on the implementation.
 */
package com.nd.smartcan.commons.util.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;

public interface ISQLiteDb {
	
	public void beginTransaction();
	
	public void endTransaction();
	
	public void setTransactionSuccessful();

	public void execSQL(String sql);
	
	/**
	 * Only this overload declares SQLException, and because the Android type is unchecked, no
	 * method here forces callers to catch anything.
	 */
	public void execSQL(String sql, Object[] bindArgs) throws SQLException;
	
	public int delete(String table, String whereClause, String[] whereArgs);
	
	public int update(
			String table, ContentValues values, String whereClause, String[] whereArgs);
	
	public int updateWithOnConflict(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm);

	public long insert(String table, String nullColumnHack, ContentValues values);
	
	public long insertWithOnConflict(String table, String nullColumnHack,
            ContentValues initialValues, int conflictAlgorithm);
	
	public Cursor query(String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy);
	
	public Cursor query(boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit);
	
	public Cursor rawQuery(String sql, String[] selectionArgs);
}
