/*
 * Contract for a layer that groups named IDataSource objects and reads their records by data
 * source name and field. Data is fetched synchronously, returning one IDataResult or a map of
 * them, or asynchronously through listeners and completion blocks. Options, parameters and bound
 * values are pushed in before retrieval, reset, next and moveToPosition move a record pointer with
 * or without a source name, and makeDataLayer builds the layer from JSON text or a stream.
 */
package com.nd.smartcan.datalayer.interfaces;

import android.view.View;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public interface IDataLayer {
	/**
	 * Adds allDone on top of the per-source server, cache and done callbacks it inherits.
	 */
	public interface IDataLayerRetrieveListener extends IDataSource.IDataSourceRetrieveListener{
		public void allDone();
	}

	public interface VoidBlock{
		public void triggerBlock();
	}
	
	/**
	 * Field lookups take the data source name first, and the overloads below differ by an explicit
	 * default and by returning an int.
	 */
	public String nameForField(String inDsName, String inField);
	public String valueForField(String inDsName, String inField);
	public String valueForField(String inDsName, String inField, String defaultValue);
	public int valueForFieldForInt(String inDsName, String inField);
	public int valueForFieldForInt(String inDsName, String inField, int defaultValue);

	public List<String> pathForField(String inDsName, String inField);
	
	public IDataSource dataSourceForName(String name);
	public IActionInterface actionForField(String dsName, String fieldName, Object param);
	public View viewForField(String dsName, String fieldName);
	
	/**
	 * These synchronous forms declare the checked SdkException, so callers must catch or rethrow
	 * it, while the asynchronous forms report through listeners instead.
	 */
	public IDataResult retrieveData(String dsName, boolean cacheFirst) throws SdkException;
	public Map<String, IDataResult> retrieveData(boolean cacheFirst) throws SdkException;
	public void retrieveData();
	
	/**
	 * retrieveAll is passed per call, and the two overloads name the source either as an object or
	 * by its name.
	 */
	public void retrieveDataAsync(IDataSource ds,
            IDataLayerRetrieveListener completion, boolean retrieveAll);
	public void retrieveDataAsyncByDsName(String dsName,
            IDataLayerRetrieveListener completion, boolean retrieveAll);
	
	public void retrieveDataAsync(VoidBlock completion);
	public void retrieveDataAsync(List<IDataSource> ds, VoidBlock completion);
	public void retrieveDataAsync(IDataLayerRetrieveListener completion, boolean retrieveAll);
	
	public void setOptions(Map<String, Object> options);
	public void applyParam(Map<String, Object> param);
	public void addDataSource(String dsName, IDataSource ds);
	public void addDataSource(String dsName, Map<String, Object> options);
	public void addDataSource(Map<String, Map<String, Object>> options);
	public void bindParam(String paramName , Object value);
	/**
	 * keyNames is varargs, so the method may be called with the map alone.
	 */
	public void bindData(String dsName, Map<String, String> param, String... keyNames);
	
	public boolean reset();
	public boolean reset(String dsName);
	public boolean next();
	public boolean next(String dsName);
	
	public boolean moveToPosition(String dsName, int position);
	public boolean moveToPosition(int position);
	
	public boolean isReady();
	/**
	 * Two entry points build the layer from a JSON definition, as text or as an InputStream, each
	 * reporting the outcome as a boolean.
	 */
	public boolean makeDataLayer(String json);
	public boolean makeDataLayer(InputStream stream);
}
