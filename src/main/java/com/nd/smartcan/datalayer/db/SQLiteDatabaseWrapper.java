package com.nd.smartcan.datalayer.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.nd.smartcan.commons.util.database.ExtendSQLiteDb;

/**
 * SQLiteDatabaseWrapper
 * @description sqlite数据库的包装类
 */
public final class SQLiteDatabaseWrapper extends ExtendSQLiteDb {
	
	private SQLiteDatabase mDefaultDb = null;
	
	public SQLiteDatabaseWrapper(SQLiteDatabase defaultDb){
		// Rejects null here so that every later call can use mDefaultDb without a check.
		if (defaultDb == null) throw new IllegalStateException("初始化过程，一定要有一个db不能为空");
		
		mDefaultDb = defaultDb;
	}

	/** 
	* rawQuery
	* @description sql语句查询
	* @param sql String：要执行的sql语句
	* @param selectionArgs String[]：替换sql语句中未知值的填充content
	* @return Cursor
	*/
	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		// The caller owns the returned cursor and must close it.
		return mDefaultDb.rawQuery(sql, selectionArgs);
	}

	/** 
	* execSQL
	* @description 可以执行任意的sql语句(update,insert, delete等)，但没有返回值，没法通过返回值知道sql是否执行成功
	* @param sql String： 要执行的sql语句
	* @param bindArgs Object[]： sql语句中的绑定参数
	* @return void
	*/
	@Override
	public void execSQL(String sql, Object[] bindArgs) throws SQLException {
		// Android's execSQL rejects SELECT; use rawQuery for statements that return rows.
		mDefaultDb.execSQL(sql, bindArgs);
	}

	/** 
	* execSQL
	* @description 可以执行任意的sql语句(update,insert, delete等)，但没有返回值，没法通过返回值知道sql是否执行成功
	* @param sql String： 要执行的sql语句
	* @return void
	*/
	@Override
	public void execSQL(String sql) {
		mDefaultDb.execSQL(sql);
	}

	/**
	 * beginTransaction
	 * @description 开启事务
	 * @return void
	 */
	@Override
	public void beginTransaction() {
		// SQLiteDatabase transactions nest, so each begin needs its own endTransaction, normally
		// in a finally block.
		mDefaultDb.beginTransaction();
	}

	/** 
	* setTransactionSuccessful
	* @description 程序如果走到这一步，则表明是成功的，该方法需要在这个事务中让整个事务成功
	* @return void
	*/
	@Override
	public void setTransactionSuccessful() {
		mDefaultDb.setTransactionSuccessful();
	}

	/** 
	 * endTransaction
	 * @description 如果不是手动设置了setTransactionSuccesful，则回滚
	 * @return void
	 */
	@Override
	public void endTransaction() {
		// The outer transaction rolls back unless setTransactionSuccessful was called first, for
		// this and for each nested level.
		mDefaultDb.endTransaction();
	}

	/** 
	* delete
	* @description delete from table where whereClause=whereArgs
	* @param table String：表名
	* @param whereClause String：sql语句中的条件值
	* @param whereArgs String[]：sql语句中填充“？”的值
	* @return int：被删除的个数
	*/
	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Android's delete removes every row when whereClause is null.
		return mDefaultDb.delete(table, whereClause, whereArgs);
	}

	/** 
	* insert
	* @description 插入一行数据
	* @param table String：要执行的sql表名
	* @param nullColumnHack String：可选项；因为不能加入真正的空行，所以需要指定一个列名为名字的列允许明确的null值插入进去，通常情
				情况下，你需要提供一个列的名字，随你选择，当你的ContentValues是空的时候。
	* @param values ContentValues
	* @return long
	*/
	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		// Android's insert returns -1 on failure instead of throwing.
		return mDefaultDb.insert(table, nullColumnHack, values);
	}

	/** 
	* query
	* @description 查询数据表
	* @param table String：要执行查询的表名
	* @param columns String[]：表中的列名，如果为null，则代表取全部
	* @param selection String：sql语句中的条件值，
	* @param selectionArgs String[]：sql语句中的条件参数值，填充selections中“？”的值，如果在selections中没有声明“？”则这个参数传null
	* @param groupBy String：指定需要分组的列名
	* @param having String：对group之后的数据进行过滤。。group by和having只能用于聚合函数
	* @param orderBy String：指定排序的列名
	* @return Cursor
	*/
	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return mDefaultDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/** 
	* query
	* @description 查询数据表
	* @param distinct boolean：是否去除重复值
	* @param table String：要执行查询的表名
	* @param columns String[]：表中的列名，如果为null，则代表取全部
	* @param selection String：sql语句中的条件值，
	* @param selectionArgs String[]：sql语句中的条件参数值，填充selections中“？”的值，如果在selections中没有声明“？”则这个参数传null
	* @param groupBy String：指定需要分组的列名
	* @param having String：对group之后的数据进行过滤。。group by和having只能用于聚合函数
	* @param orderBy String：指定排序的列名
	* @param limit String：指定分页参数
	* @return Cursor
	*/
	@Override
	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return mDefaultDb.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}

	/** 
	* update
	* @description update table set name=? where id=?;
	* @param table String：要执行更新的表名
	* @param values ContentValues：数据的具体content
	* @param whereClause String：sql语句中的条件值
	* @param whereArgs String[]：sql语句中的条件参数值
	* @return int 受影响的行数
	*/
	@Override
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return mDefaultDb.update(table, values, whereClause, whereArgs);
	}

	/**
	 * updateWithOnConflict
	 * @description 更新数据，并指定冲突处理算法
	 * @param table String
	 * @param values ContentValues
	 * @param whereClause String
	 * @param whereArgs String[]
	 * @param conflictAlgorithm int
	 * @return int
	 */
	@Override
	public int updateWithOnConflict(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm) {
		return mDefaultDb.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
	}

	/**
	 * insertWithOnConflict
	 * @description 插入数据，并指定冲突处理算法
	 * @param table String
	 * @param nullColumnHack String
	 * @param initialValues ContentValues
	 * @param conflictAlgorithm int
	 * @return long
	 */
	@Override
	public long insertWithOnConflict(String table, String nullColumnHack,
			ContentValues initialValues, int conflictAlgorithm) {
		return mDefaultDb.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
	}
	
	/**
	 * compileStatement
	 * @description 编译sql语句
	 * @param sql String
	 * @return SQLiteStatement
	 */
	@Override
	public SQLiteStatement compileStatement(String sql) throws SQLException {
		// The caller must release the returned statement when done.
		return mDefaultDb.compileStatement(sql);
	}
}
