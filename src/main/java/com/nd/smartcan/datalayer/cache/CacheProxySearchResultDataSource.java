/*
 * Pages through cached rows that match a stored where clause for one Api, acting as a data source.
 * Each retrieve or next-page call first advances mPage and substitutes the bound parameters into
 * the clause. It then runs a condition query on CacheProxyDb and turns the answer into mResult
 * with total, page and load-more flags. That result is then added to the accumulated results. The
 * forceRequest flags are ignored; every call reads from CacheProxyDb.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.db.DbDataSource;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

public class CacheProxySearchResultDataSource extends DataSourceBase {

	private String mWc;
	private Api mApi;
	private boolean mMemberRestrict;
	public CacheProxySearchResultDataSource(Api api,String wc,boolean memberRestrict){
		super();
		mApi = api;
		mWc = wc;
		mMemberRestrict = memberRestrict;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void nextPageWithCompletion(IDataSource.IDataSourceComplete complete) {
		// The page is advanced before the query, so each call fetches the page after the current
		// mPage.
		mPage ++;
		
		CacheProxyResult result = nextPage(mPage);
		makeResult(result);
		
		if(complete != null)
			complete.completion(this);	
	}

	protected CacheProxyResult nextPage(final int page) 
	{
		Logger.i(this.getClass(), "old wc=" + mWc);
		// The raw clause stays in mWc and is bound again on every page, so changes to mBindParam
		// apply from the next call.
		String wc = DbDataSource.replaceArgument(mBindParam, mWc);
		Logger.i(this.getClass(), "new wc=" + wc);
		CacheProxyResult result = CacheProxyResult.listResultWithCondition(wc,mApi,mMemberRestrict,page,this.getPageSize(),CacheProxyDb.instance());
		return result;
	}
	
	private void makeResult(CacheProxyResult res)
	{
		mResult = res.makeDataResultFromList();
		int total = res.totalRows();
		mResult.setTotal(total);
		mResult.setPage(mPage);
		mResult.setPageSize(mPageSize);
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);

		// Example: page size 10 and total 25; after page 1, (1+1)*10 = 20 < 25 so more can load,
		// and after page 2, 30 >= 25 stops loading.
		if((mPage+1)*mPageSize >= total)
		{
			Logger.i(this.getClass(),"nextPage pagesize=" + mPageSize + " count=" + res.count() +" total=" + total + " can't load more.");
			mResult.setCanLoadMoreInCurrentDs(false);
		}
		else
		{
			Logger.i(this.getClass(),"nextPage pagesize=" + mPageSize + " count=" + res.count() +" total=" + total + " can load more.");
			mResult.setCanLoadMoreInCurrentDs(true);
		}
	
		this.addToAllResult(mResult);
	}

	@Override
	public IDataResult retrieveData(boolean forceRequest) throws SdkException {
		mPage ++;
		
		CacheProxyResult result = nextPage(mPage);
		makeResult(result);
		
		return mResult;
	}

	@Override
	public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener,
			boolean forceRequest) {
		// Runs on a new thread, so the listener's callbacks arrive off the caller's thread.
		new Thread(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {			
				try {
					
					// Errors are logged; mResult then still holds the previous page, or is null
					// on the first call, in which case the listener is only told done.
					retrieveData(true);
				} catch (Exception e) {
					Logger.i(CacheProxySearchResultDataSource.class, "retrieveData failed: " + e);
					if (mResult == null) {
						listener.done(CacheProxySearchResultDataSource.this);
						return;
					}
				}
				// A short page ends paging: with page size 10, a page of 7 items sets
				// mHaveNextPage false, while exactly 10 keeps it true even if nothing follows.
				if(mResult.allItems().size() < getPageSize())	{
					mHaveNextPage = false;
				}else{
					mHaveNextPage = true;
				}

				listener.onCacheDataRetrieve(CacheProxySearchResultDataSource.this, mResult, false, null);
				listener.done(CacheProxySearchResultDataSource.this);
			}
		}.start();
	}

	@Override
	public IDataResult nextPage(boolean forceRequest) throws SdkException {
		// Delegates to retrieveData, which advances one page per call.
		return retrieveData(false);
	}

	@Override
	public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
		retrieveDataAsync(listener, false);
			
	}

	@Override
	public boolean haveNextPage() {
		return mHaveNextPage;
	}

}
