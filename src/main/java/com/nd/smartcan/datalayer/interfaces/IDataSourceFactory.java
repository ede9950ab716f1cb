/*
 * Creates ListMapResult objects from an Android database Cursor, from a list of raw maps flagged
 * as cached or not, from a list of IDataObject records, or with no input.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.database.Cursor;

import com.nd.smartcan.datalayer.ListMapResult;

import java.util.List;
import java.util.Map;

public interface IDataSourceFactory {
	public ListMapResult makeListResult(Cursor c);
	public ListMapResult makeListResult(List<Map<String, Object>> json, boolean isFromCache);
	public ListMapResult makeListResult(List<IDataObject> json);
	public ListMapResult makeListResult();
}
