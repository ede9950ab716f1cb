/*
 * Copies the cursor's current row into a map keyed by column name, reading every column as a
 * string through getString.
 */
package com.nd.smartcan.commons.util.database;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库操作类
 */

public class DbHelper
{

	public static Map<String, Object> getResultDictionary(Cursor cursor) {
		Map<String, Object> result = new HashMap<String, Object>() ;
		String[] resultColumns = cursor.getColumnNames() ;

		for (String el : resultColumns) {
			String name = el ;
			String value = cursor.getString(cursor.getColumnIndex(name)) ;
			result.put(name, value) ;
		}
		return result ;
	}
}
