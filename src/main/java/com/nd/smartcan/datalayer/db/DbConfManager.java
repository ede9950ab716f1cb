/*
 * Passes table-definition text to a DbDict bound to one ISQLiteDb and reads back per-table
 * versions from it. shareInstance lazily builds one shared instance on DbManager's database with
 * double-checked locking, while newInstance binds a separate instance to any given database.
 * updateDB reads a whole stream as UTF-8 text and forwards it to updateTable; if reading fails,
 * the error is logged and nothing is updated.
 */
package com.nd.smartcan.datalayer.db;

import com.nd.smartcan.commons.util.database.DbDict;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbConfManager {
	private DbDict mDict;
	private static final int READ_BUFFER = 1024;
	private DbConfManager(ISQLiteDb db){
		mDict = DbDict.getInstance(db);
	}
	/**
	 * Volatile so that a thread passing the unlocked null check in shareInstance sees a fully
	 * built instance.
	 */
	private volatile static DbConfManager manager;
	
	/**
	 * DbConfManager
	 * @description 获取单例的DbConfManager实例
	 * @return DbConfManager
	 */
	public static DbConfManager shareInstance(){
		
		if (manager == null){
			synchronized (DbConfManager.class){
				if (manager == null){
					manager = new DbConfManager( DbManager.instance().getDb());
				}
			}
		}
		return manager;
	}
	
	/**
	 * DbConfManager
	 * @description 新建一个新的DbConfManager实例
	 * @param db ISQLiteDb
	 * @return DbConfManager
	 */
	public static DbConfManager newInstance(ISQLiteDb db){
		return new DbConfManager(db);
	}
	
	private String readFile(InputStream is)
	{
	    ByteArrayOutputStream os = new ByteArrayOutputStream();
	    byte[] data = new byte[READ_BUFFER];
	    int count;
	    try
	    {
	        // Reads at most 1024 bytes per pass until read returns -1, so a 2500-byte stream takes
	        // reads of 1024, 1024 and 452 bytes.
	        while ((count = is.read(data, 0, READ_BUFFER)) != -1)
	            os.write(data, 0, count);
	        is.close();
	        return new String(os.toByteArray(), "UTF-8");
	    }
	    catch(IOException e)
	    {
	        Logger.w(getClass(), "" + e.getMessage());
	    }
	    return null;
	}
	
	/**
	 * updateTable
	 * @description 更新数据表
	 * @param db_json String
	 * @return void
	 */
	public void updateTable(String db_json) {
		mDict.updateTableDict(db_json);
	}
	
	/**
	 * updateDB
	 * @description 更新数据库
	 * @param file InputStream
	 * @return void
	 */
	public void updateDB(InputStream file) {
		if (file == null) throw new NullPointerException();
		
		String db_json = readFile(file);
		if (db_json != null) {
			updateTable(db_json);
		}
		else {
			Logger.e(getClass(), "movie table init failed!!!");
		}
	}
	
	/**
	 * getVersion
	 * @description 获取数据表的版本号
	 * @param tableName String 数据表名
	 * @return int
	 */
	public int getVersion(String tableName) {
		return mDict.getVersion(tableName);
	}
}
