/*
 * Reads a UTF-8 JSON schema description from a stream on a new background thread and passes the
 * text to DbDict, which creates or updates the described tables. getVersion reads a table's
 * recorded version from the same DbDict.
 */
package com.nd.smartcan.commons.util.database;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbConfManager
{

    private static final int READ_BUFFER = 1024 ;
	private DbDict mDict ;
	private DbConfManager(ISQLiteDb mDBHelper) {
		mDict = DbDict.getInstance(mDBHelper) ;
	}

	public static DbConfManager newInstance(ISQLiteDb db){
		return new DbConfManager(db) ;
	}
	
	/**
	 * Reads the stream to its end in 1024-byte chunks, then closes it and decodes the bytes as
	 * UTF-8. Returns null if reading fails, in which case the stream is not closed here.
	 */
	private String readFile(InputStream file) {

		ByteArrayOutputStream output = new ByteArrayOutputStream() ;
		byte[] data = new byte[READ_BUFFER] ;
		
		try {
			while(true){
				int count = file.read(data, 0, READ_BUFFER) ;
				if(count == -1) {
					break ;
				}
				output.write(data, 0, count) ;
			}
            file.close();
	    	return new String(output.toByteArray(), "UTF-8") ;
	    	
		} catch (IOException e) {
            Logger.w(getClass(), e.getMessage() + "");
		}
    	return null ;
	}
	
	private void updateTable(String jsonfile) {
		mDict.updateTableDict(jsonfile) ;
	}

	/**
	 * Returns at once; the update finishes later on its own thread, so getVersion may still show
	 * old values just after this call.
	 */
	public void updateDB(final InputStream file) {
		// 如果文件不存在抛出异常
		if (file == null) {
			throw new NullPointerException() ;
		}

		// 使用异步更新表
		new Thread(new Runnable() {
			@Override
			public void run() {
				String jsonfile = readFile(file) ;
				if(jsonfile != null){
					Logger.i(getClass(), "解析出来的数据表结果" + jsonfile);
					updateTable(jsonfile) ;
				} else {
					Logger.e(getClass(), "movie table init failed!!!") ;
				}
			}
		}).start();
	}
	

	public int getVersion(String tablename) {
		return mDict.getVersion(tablename) ;
	}
}
