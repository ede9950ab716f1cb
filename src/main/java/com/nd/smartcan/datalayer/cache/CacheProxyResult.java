/*
 * Holds the outcome of one cache-proxy request: a RequestStat with message and exception, or data
 * read from CacheProxyDb. That data is either a list of row maps or a single record map. Static
 * factories build an instance and fill it through the matching loader. The UnLock variants call
 * the Db's Unlock reads, while the deprecated ones use the plain reads. List results act as a
 * cursor: loaders set mCurrentIndex to -1 and mCount to the row count, and next or seek move
 * mRecord and mKey to a row. Global values returned with a list supply the total and last
 * sequence, and makeDataResultFromList turns either shape into a ListMapResult.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheProxyResult {
	//cache proxy result status
	public enum RequestStat{
		useCache,
		useCacheNeedRefresh,
		requestSuccess,
		requestFailed,
		needLogin,
		permissionDeny,
		connectFailed,
		kickOut,
		serverFailed,
		keepLocalCache,
		incrementNotFinish,
		incrementFinish;

		RequestStat() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
	
	RequestStat mRequestStat;
	List<Map<String,Object>> mListData = null;
	/**
	 * Current record; starts as an empty map and is replaced by seek or by single-record loads.
	 */
	Map<String,Object> mRecord = new HashMap<String,Object>();
	Map<String,Object> mGlobalVar;
	/**
	 * Cursor position in mListData; -1 means before the first row, so the first next() moves to
	 * row 0.
	 */
	int mCurrentIndex;
	/**
	 * Rows available to the cursor: the list size for list loads, or 1 or 0 for single-record
	 * loads.
	 */
	int mCount = 0;
	CacheProxyDb mCacheDb;
	String mKey;
	String mMessage;
	Exception mException;
	
	
	public Exception getException() {
		return mException;
	}

	/**
	 * Set only by condition queries, from their page argument.
	 */
	private int mPage = 0;
	
	/**
	 * Set only by condition queries; totalRows prefers it over the global _total when positive.
	 */
	private int mTotal = 0;
	
	
	private CacheProxyResult(CacheProxyDb cacheDb)
	{
		mCacheDb = cacheDb;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	

	public static CacheProxyResult resultWithStat(RequestStat stat, String msg)
	{
		return resultWithStat(stat, msg, null);
	}

	/**
	 * Status-only result with no db and no data: mListData stays null and mRecord the empty map,
	 * so count() is 0 and makeDataResultFromList yields an empty list.
	 */
	public static CacheProxyResult resultWithStat(RequestStat stat, String msg, ResourceException exception)
	{
		CacheProxyResult result = new CacheProxyResult(null);
		result.mRequestStat = stat;
		result.mMessage = msg;
		result.mException = exception;
		return result;
	}
	
	@Deprecated
	public static CacheProxyResult listResultWithRequest(String request, Api api, String lastSeq, int page, CacheProxyDb cacheDb)
	{
		return listResultWithRequest(request, api, lastSeq, page, 0, cacheDb);
	}
	
	public static CacheProxyResult listResultWithRequestUnLock(String request, Api api, String lastSeq, int page, CacheProxyDb cacheDb)
	{
		return listResultWithRequestUnLock(request, api, lastSeq, page, 0, cacheDb);
	}
	
	/**
	 * Wraps data already in hand without touching a db; MapHelper normalizes the values of the
	 * rows and of globalVar before they are stored.
	 */
	public static CacheProxyResult listResultWithData(List<Map<String,Object>> listData, Map<String,Object> globalVar, int page) {
		CacheProxyResult result = new CacheProxyResult(null);
		MapHelper.listMapValueLongToString(listData);
		MapHelper.mapValueLongToString(globalVar);
		result.getListResult(listData, globalVar, page);
		return result;
	}

	@Deprecated
	public static CacheProxyResult listResultWithRequest(String request, Api api, String lastSeq, int page, int pageSize, CacheProxyDb cacheDb)
	{
		return listResultWithRequest(request, api, lastSeq, page, pageSize, cacheDb, true);
	}

	public static CacheProxyResult listResultWithRequestUnLock(String request, Api api, String lastSeq, int page, int pageSize, CacheProxyDb cacheDb)
	{
		return listResultWithRequest(request, api, lastSeq, page, pageSize, cacheDb, false);
	}
	
	/**
	 * shouldLock picks between the Db's locking reads and its Unlock reads; both fill the same
	 * fields.
	 */
	private static CacheProxyResult listResultWithRequest(String request, Api api, String lastSeq, int page, int pageSize, CacheProxyDb cacheDb, boolean shouldLock)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		if (shouldLock) {
			result.getListResult(request, api, lastSeq, page, pageSize);
		}else {
			result.getListResultUnLock(request, api, lastSeq, page, pageSize);
		}
		return result;
	}
	
	@Deprecated
	public static CacheProxyResult detailResultWithRequest(String request, Api api, CacheProxyDb cacheDb)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		result.getDetailResult(request, api);
		return result;
	}
	public static CacheProxyResult detailResultWithRequestUnLock(String request, Api api, CacheProxyDb cacheDb)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		result.getDetailResultUnLock(request, api);
		return result;
	}
	
	public static CacheProxyResult detailResultWithData(String data) {
		CacheProxyResult result = new CacheProxyResult(null);
		result.getDetailResultWithData(data);
		return result;
	}

	
	public static CacheProxyResult listRow(String key,Api api,CacheProxyDb cacheDb)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		result.getListRowForKey(key, api);
		return result;
	}
	
	
	public static CacheProxyResult detailRow(String key,Api api,CacheProxyDb cacheDb)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		result.getDetailResultForKey(key, api);
		return result;
	}
	
	//need call next() to get the record
	public static CacheProxyResult listResultWithCondition(String wc,Api api,boolean memberRestrict,int page,int pageSize,CacheProxyDb cacheDb)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		result.getListResultWithCondition(wc, api, memberRestrict, page, pageSize);
		return result;
	}
	
	public static CacheProxyResult listResultWithCondition(String wc,Api api,int page,int pageSize,CacheProxyDb cacheDb)
	{
		CacheProxyResult result = new CacheProxyResult(cacheDb);
		result.getListResultWithCondition(wc, api, false,page, pageSize);
		return result;
	}
	

	/**
	 * Passes page 0, pageSize 0 and memberRestrict false through to the Db condition query.
	 */
	public void listResultWithCondition(String wc,Api api)
	{
		getListResultWithCondition(wc, api, false, 0, 0);
	}
	
	private void getListResultWithCondition(String wc,Api api,boolean memberRestrict, int page,int pageSize)
	{
		// Resets the cursor and treats a null list from the Db as zero rows; the total comes from
		// a separate count query so paging can tell when to stop.
		mCurrentIndex = -1;
		mListData = this.getDb().listResultWithCondition(wc,api,memberRestrict,page,pageSize);
		if (mListData == null) {
			mCount = 0;
		}else {
			mCount = mListData.size();
		}
		mTotal = this.getDb().listResultCountWithCondition(wc, api, memberRestrict);
		mPage = page;		
	}
	
	public void getDetailResult(String request)
	{
		String data = this.getDb().detailCacheForRequest(request);
		this.getDetailResultWithData(data);
	}
	
	public void getDetailResultUnLock(String request)
	{
		String data = this.getDb().detailCacheForRequestUnLock(request);
		this.getDetailResultWithData(data);
	}

	public void getDetailResult(final String request, final Api api)
	{
		String data = this.getDb().detailCacheForRequest(request,api);
		this.getDetailResultWithData(data);
	}
	
	public void getDetailResultUnLock(final String request, final Api api)
	{
		String data = this.getDb().detailCacheForRequestUnLock(request,api);
		this.getDetailResultWithData(data);
	}
	
	/**
	 * mCount becomes 1 for any non-empty string and 0 otherwise, and the string is handed to
	 * Json2Std either way; mListData is untouched, so the record is read through resultDictionary
	 * or the field getters rather than next().
	 */
	public void getDetailResultWithData(String data)
	{
		if(!StringUtils.isEmpty(data))
			mCount = 1;
		else
			mCount = 0;
		
		Json2Std json = new Json2Std(data);
		mRecord = json.getResultMap();
		MapHelper.mapValueLongToString(mRecord);
	}
	
	@Deprecated
	public void getListResult(String request,Api api,String lastSeq,int page,int pageSize)
	{
		getListResult(request, api, lastSeq, page, pageSize, true);
	}
	
	public void getListResultUnLock(String request,Api api,String lastSeq,int page,int pageSize)
	{
		getListResult(request, api, lastSeq, page, pageSize, false);
	}
	
	private void getListResult(String request,Api api,String lastSeq,int page,int pageSize, boolean shouldLock)
	{
		mCurrentIndex = -1;
		if (shouldLock) {
			mListData = this.getDb().arrayOfListRequest(request, api, lastSeq, page,pageSize);
			// Global values come from a separate query with the same request, api, lastSeq and
			// page, and feed totalRows and lastSeq.
			mGlobalVar = this.getDb().globalVarForListRequest(request, api, lastSeq, page);
		}else {
			mListData = this.getDb().arrayOfListRequestUnlock(request, api, lastSeq, page,pageSize);
			mGlobalVar = this.getDb().globalVarForListRequestUnlock(request, api, lastSeq, page);
		}

		if (mListData == null) {
			mCount = 0;
		}else {
			mCount = mListData.size();
		}
			
		mPage = page;		
	}
	
	public void getListResult(List<Map<String,Object>> listData, Map<String,Object> globalVar, int page) {
		mCurrentIndex = -1;
		mListData = listData;
		mGlobalVar = globalVar;
		if (mListData == null) {
			mCount = 0;
		}
		else {
			mCount = mListData.size();
		}
		mPage = page;
	}

	
	/**
	 * A list result is wrapped as is; otherwise a non-empty mRecord becomes a one-row list and an
	 * empty or null one an empty list, so single-record results page like lists.
	 */
	public ListMapResult makeDataResultFromList()
	{
		ListMapResult result = null;
		if(mListData != null){
			result = SdkManager.sharedManager().DataSourceFactory().makeListResult(mListData, true);
		}
		else{
			List<Map<String,Object>> listData = new ArrayList<Map<String,Object>>();
			if(mRecord != null && !mRecord.isEmpty()){
				listData.add(mRecord);
			}
			result = SdkManager.sharedManager().DataSourceFactory().makeListResult(listData, true);
		}
		return result;
	}
	
	public int totalRows()
	{
		// Example: a condition query with 40 matches returns 40; a list request leaves mTotal at
		// 0, so the _total value of its global map is used, defaulting to 0.
		int i = 0;
		if(mTotal > 0)
			i = mTotal;
		else if (mGlobalVar  != null) {
			i = MapHelper.getIntValueByKey(mGlobalVar, "_total", 0);
		}
		return i;
	}
	
	public String lastSeq()
	{
		// Casts _last_seq to String; when global values exist but lack that key the result is null
		// rather than empty.
		return mGlobalVar == null ? "": (String)mGlobalVar.get("_last_seq");
	}
	
	public Map<String,Object> getGlobalVar(){
		return mGlobalVar;
	}
	
	public CacheProxyDb getDb(){
		// Results made with a null db, such as status or data-only results, fall back to the
		// shared CacheProxyDb instance on first use.
		if (mCacheDb == null) {
			mCacheDb = CacheProxyDb.instance();
		}
		return mCacheDb;
	}
	
	public void getListRowForKey(String key,Api api)
	{
		// A found row counts as one; in a fresh result mListData is null, so this record is read
		// through resultDictionary or the field getters, not next().
		mRecord = this.getDb().dataForListRequest(key, api);
		mKey  = key;
		if(mRecord != null)
			mCount = 1;
		else
			mCount = 0;
	}
	
	public void getDetailResultForKey(String key,Api api)
	{
		// Works like getDetailResultWithData but also records the key and does not pass the record
		// through MapHelper.mapValueLongToString.
		String data = this.getDb().detailCache(key,api);
		mKey = key;
		if(!StringUtils.isEmpty(data))
			mCount = 1;
		else
			mCount = 0;
		
		Json2Std json = new Json2Std(data);
		mRecord = json.getResultMap();
	}
	
	public boolean next()
	{
		return seek(mCurrentIndex + 1);
	}

	public boolean seek(int row)
	{
		// Rows outside 0..mCount-1 leave the cursor where it was and return false. Single-record
		// results have mCount 1 but no list, so seek(0) moves the index yet returns false and
		// keeps mRecord. Each row's _key becomes mKey, or "0" when absent.
		boolean b = false;
		if(row >= 0 && row < mCount)
		{
			mCurrentIndex = row;
			if (mListData != null) {
				mRecord = mListData.get(mCurrentIndex);
				mKey = MapHelper.getStringValueByKey(mRecord, "_key", "0");
				b = true;
			}
		}
		return b;
	}
	
	public int count()
	{
		return mCount;
	}
	
	public String rawKey()
	{
		return mKey;
	}
	
	public int page()
	{
		return mPage;
	}
	
	public boolean success()
	{
		// Cache hits of either kind count as success alongside a fresh request success; loaders
		// never set a stat, so their results report false here.
		return mRequestStat == RequestStat.requestSuccess || mRequestStat == RequestStat.useCache || mRequestStat == RequestStat.useCacheNeedRefresh;
	}
	
	public String stringForField(String field) 
	{
		return mRecord == null ? "" : (String)mRecord.get(field);
	}

	public int intForField(String field)
	{
		// The field must be present, since its toString form is parsed with Integer.valueOf; a
		// missing or non-numeric value throws.
		return mRecord == null ? 0 : Integer.valueOf(mRecord.get(field).toString());
	}
	
	public Map<String, Object> resultDictionary(){
		return mRecord;
	}
	
	public RequestStat getRequestStat() {
		return mRequestStat;
	}
}
