/*
 * Contract for one fetchable source of records. It is configured through options, a raw
 * definition, start parameters, bound arguments and data, page size and a last-page condition. It
 * is then fetched synchronously with retrieveData or nextPage, both throwing SdkException, or
 * asynchronously through IDataSourceRetrieveListener. It exposes the latest result and an
 * allResult that addToAllResult adds to, plus paging state, a refresh result, a script context and
 * a converter file path, along with reset and cancel.
 */
package com.nd.smartcan.datalayer.interfaces;

import com.nd.smartcan.datalayer.exception.SdkException;

import java.util.Map;

public interface IDataSource {
	public interface IDataSourceComplete{
		public void completion(IDataSource data);
	}

	/**
	 * Errors reach asynchronous callers as the SdkException argument rather than being thrown, and
	 * cache callbacks also carry the cacheExpire flag.
	 */
	public interface IDataSourceRetrieveListener{
		public void onServerDataRetrieve(IDataSource data, IDataResult result, SdkException e);
		public void onCacheDataRetrieve(IDataSource data, IDataResult result,
                boolean cacheExpire, SdkException e);
		public void done(IDataSource data);
	}
	
	public void setOptions(Map<String, Object> options);
	public Map<String,Object> getOptions();
	public void clearOptions();
	/**
	 * Declares the checked SdkException, as nextPage does, so synchronous callers must handle it.
	 */
	public IDataResult retrieveData(boolean cacheFirst) throws SdkException;
	public boolean cacheExpire();
	public IDataResult result();
	public IDataResult allResult();
	public void addToAllResult(IDataResult result);
	public void retrieveDataAsync(IDataSourceRetrieveListener listener, boolean loadAll);
	public void nextPageWithCompletion(IDataSourceComplete complete);
	public IDataResult nextPage(boolean loadAll) throws SdkException;
	public void nextPageAsync(IDataSourceRetrieveListener listener);
	public boolean haveNextPage();
	public void reset();
	public void setRawDefine(Map<String, Object> rawDefine);
	
	/**
	 * 设置起始参数
	 */
	public void applyParam(Map<String, Object> param);
	public void bindArgument(String string, Object bindValue);
	/**
	 * The keys are varargs, so a call may pass the map alone.
	 */
	public void bindData(Map<String, String> dataMap, String ...keys);
	
	public int getLastPageCondition();
	
	/**
	 * 获得分页大小
	 */
	public int getPageSize();
	public void setPageSize(int pageSize);
	
	/**
	 * 获取当前分页
	 */
	public int getPage();
	public void setActionField(Map<String, String> actionField);
	public void setAlias(Map<String, String> alias);
    public void setLastPageCondition(int last);

    public Object getJsContext();
    public void setJsContext(Object scriptableObject);
    public void setJsConvertorFile(String jsFilePath);

	public String getJsConvertorFile();
	public void cancel();
	public void useRefreshResult();
	public boolean hasRefreshResult();
}
