/*
 * Adapts an Android Cursor to ICursor, with typed getters looked up by column name and a whole-row
 * map. Every method copes with a null wrapped cursor by returning 0, false or null, or by doing
 * nothing. Reads use the cursor's current position, so callers move it before reading.
 */
package com.nd.smartcan.appfactory.dataProvider;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询数据用的 显示方式
 */
public class DbCursor implements ICursor {
	private Cursor mCursor;
	
	public DbCursor(Cursor cursor){
		mCursor = cursor;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public int getCount(){
		int count = 0 ;
		if(mCursor != null){
			count = mCursor.getCount();
		}
		return count;
	}
	
	/**
	 * Reports whether a row exists after the current position. It is false for an empty cursor.
	 * For a three-row cursor, it is true before the first row and at positions 0 and 1, and false
	 * at position 2 where isLast holds.
	 */
	public boolean hasNext(){
		boolean flag = false;
		if(mCursor != null ){
			if(mCursor.getCount() == 0){
				flag = false;
			}else{
				flag = !mCursor.isLast();
			}
		}
		
		return flag;
	}
	
	@Override
	public boolean moveToNext(){
		boolean flag = false;
		if(mCursor != null ){
			flag = mCursor.moveToNext();
		}
		
		return flag;
	}
	
	public boolean moveToPrevious(){
		boolean flag = false;
		if(mCursor != null ){
			flag = mCursor.moveToPrevious();
		}
		
		return flag;
	}
	
	public boolean moveToFirst(){
		boolean flag = false;
		if(mCursor != null ){
			flag = mCursor.moveToFirst();
		}
		
		return flag;
	}
	
	public boolean moveToLast(){
		boolean flag = false;
		if(mCursor != null ){
			flag = mCursor.moveToLast();
		}
		
		return flag;
	}
	
	/**
	 * Reads all columns of the current row as strings. It returns null when the cursor is null or
	 * has no rows, and otherwise a map keyed by column name.
	 */
	@Override
	public Map<String, String> toMap(){
		Map<String, String> returnMap = null;
		if( mCursor != null ) {
			if(mCursor.getCount() > 0 ){
				returnMap = new HashMap<String, String>();
				String[] cols = mCursor.getColumnNames();
				int cIndex;
				for(String tmpCol : cols){
					cIndex = mCursor.getColumnIndex(tmpCol);
					returnMap.put(tmpCol, mCursor.getString(cIndex));
				}
			}

		}
		
		return returnMap;
	}
	
	/**
	 * 获取列名对应的索引，找不到时返回 -1
	 * @param key
	 * @param cursor
	 * @return
	 */
	private int getIndex(String key , Cursor cursor){
		if( TextUtils.isEmpty(key) ){
			return -1 ;
		}
		if( cursor == null ){
			return -1 ;
		}
		
		int index = cursor.getColumnIndex(key) ;
		if( index < 0 ){
			index = -1 ;
		}
		
		return index ;
	}
	
	/**
	 * 按列名获取 Float 值，列不存在时返回 null
	 * @param key
	 * @return
	 */
	@Override
	public Float getFloat(String key){
		int index = getIndex(key , mCursor);
		if(index < 0 ){
			return null ;
		}
		
		return mCursor.getFloat(index);
	}
	
	/**
	 * 按列名获取 String 值，列不存在时返回 null
	 * @param key
	 * @return
	 */
	@Override
	public String getString(String key){
		int index = getIndex(key , mCursor);
		if(index < 0 ){
			return null ;
		}
		
		return mCursor.getString(index);
	}
	
	/**
	 * 按列名获取 Integer 值，列不存在时返回 null
	 * @param key
	 * @return
	 */
	@Override
	public Integer getInt(String key){
		int index = getIndex(key , mCursor);
		if(index < 0 ){
			return null ;
		}
		
		return mCursor.getInt(index);
	}
	
	/**
	 * 按列名获取 Long 值，列不存在时返回 null
	 * @param key
	 * @return
	 */
	@Override
	public Long getLong(String key){
		int index = getIndex(key , mCursor);
		if(index < 0 ){
			return null ;
		}
		
		return mCursor.getLong(index);
	}
	
	/**
	 * Skips cursors that are already closed, so calling close twice is harmless.
	 */
	@Override
	public void close() {
		if( mCursor != null && !mCursor.isClosed() ){
			mCursor.close();
		}
	}
}
