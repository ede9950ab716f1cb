/*
 * Adapts a CacheProxy to the DataSourceBase paging contract. Before each request it pushes the
 * page number, page size and the current result's last sequence into the proxy. makeResult then
 * turns each CacheProxyResult that comes back into an IDataResult and adds it to the accumulated
 * results. Synchronous retrieval prefers the cache and falls back to the server, while
 * asynchronous retrieval runs on the shared network executor and reports cache and server data to
 * a listener. A result refreshed online in the background is held aside until useRefreshResult
 * swaps it in, and mCurrentResult is the shared state that every path reads and overwrites.
 */
package com.nd.smartcan.datalayer.cache;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;

import java.util.Map;

public class CacheProxyDataSource extends DataSourceBase {
    static final String TAG = CacheProxyDataSource.class.getSimpleName();
    /**
     * Proxy that does the actual cache lookups and HTTP requests; every paging setter in this
     * class is forwarded to it.
     */
    private CacheProxy mCp;
    /**
     * Successful result delivered by the refresh callback; while it is non-null hasRefreshResult
     * is true, until useRefreshResult consumes it.
     */
    private CacheProxyResult mRefreshResult = null;
    /**
     * Latest result from the cache, the server or a refresh; its lastSeq is forwarded before the
     * next request, and makeResult builds mResult from it.
     */
    private CacheProxyResult mCurrentResult = null;

    /** 
     * @Title: CacheProxyDataSource 
     * @Description: 根据CacheProxy构造出CacheProxyDataSource
     */
    public CacheProxyDataSource(CacheProxy cp) {
        mCp = cp;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void bindArgument(String arg, Object value) {
        // mPage is kept one below the page to request because nextPage and prepare increment it
        // before sending, e.g. binding __page=3 sets mPage to 2 and the next request asks for page
        // 3.
        if (arg.equals("__page")) {
            Integer page = Integer.parseInt(value.toString());
            mPage = page - 1;
        } else if (arg.equals("__count")) {
            Integer count = Integer.parseInt(value.toString());
            mPageSize = count;
        } else {
            // Any other argument is passed to the proxy unchanged.
            mCp.bindArgument(arg, value);
        }
    }

    /**
     * Sends through nextPage and publishes the immediate result; the callback handed to the proxy
     * is the refresh path, which stores a successful refreshed result in mRefreshResult, leaves
     * mCurrentResult untouched and notifies completion again.
     */
    @Override
    public void nextPageWithCompletion(final IDataSource.IDataSourceComplete completion) {
        // 请求数据
        mCurrentResult = nextPage(new CacheProxy.CacheProxyCallBackResult() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void CallBackResult(CacheProxyResult result) {
                if (result.success()) {
                    mRefreshResult = result;
                }
                completion.completion(CacheProxyDataSource.this);
            }
          });
        Logger.i(getClass(), "result stat=" + mCurrentResult.getRequestStat());
        makeResult();

        if(completion != null){
            completion.completion(CacheProxyDataSource.this);
        }
    }

    /**
     * Advances mPage, forwards the current result's lastSeq so the proxy continues after it, sets
     * page and page size, then sends; the proxy's immediate result is returned and refreshBlock is
     * passed to the proxy for any later refreshed result.
     */
    public CacheProxyResult nextPage(CacheProxy.CacheProxyCallBackResult refreshBlock) {
        mPage++;
        if(null != mCurrentResult){
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
          }
        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);
        CacheProxyResult result = mCp.sendRequestWithRefreshCallBack(refreshBlock);

        return result;
    }
    
    /**
     * Builds mResult from mCurrentResult, which must be non-null, copying total, page and global
     * values plus the configured page size, alias and action field, then hands it to
     * addToAllResult.
     */
    private void makeResult() {
        // 组装IDataResult
        mResult = mCurrentResult.makeDataResultFromList();
        mResult.setTotal(mCurrentResult.totalRows());
        mResult.setPage(mCurrentResult.page());
        mResult.setPageSize(mPageSize);
        mResult.setHasNextSource(false);
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setGlobal(mCurrentResult.getGlobalVar());
        // A short page means the source is exhausted: with mPageSize 20, a result of 12 rows sets
        // canLoadMore to false, while exactly 20 rows still allows another load.
        if (mPageSize > mCurrentResult.count()) {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can't load more.");
            mResult.setCanLoadMoreInCurrentDs(false);
        } else {
            Logger.i(getClass(), "nextPage pagesize=" + mPageSize + " count=" + mCurrentResult.count() + " can load more.");
            mResult.setCanLoadMoreInCurrentDs(true);
        }
        addToAllResult(mResult);
    }

    /** 
     * @Title: hasRefreshResult 
     * @Description: 判断是否有在线刷新数据
     */
    @Override
    public boolean hasRefreshResult() {
        return mRefreshResult != null ? true : false;
    }

    /** 
     * @Title: useRefreshResult 
     * @Description: 使用更新的在线刷新的数据
     */
    @Override
    public void useRefreshResult() {
        if (null == mRefreshResult) {
            return;
        }
        // reset runs before the refreshed result is built, and mPage is taken from the refreshed
        // result only after makeResult, so the next request continues after the refreshed page.
        reset();
        mCurrentResult = mRefreshResult;
        makeResult();        
        mPage = mCurrentResult.page();
        // Clearing it makes hasRefreshResult false until another successful refresh arrives.
        mRefreshResult = null;
    }

    /** 
     * @Title: cacheExpire 
     * @Description: 判断缓存过期
     */ 
    @Override
    public boolean cacheExpire() {
        // Only useCacheNeedRefresh counts as expired; mCurrentResult must already have been set by
        // a retrieval.
        return (mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.useCacheNeedRefresh);
    }
    
    /** 
     * @Title: setForceRequest 
     * @Description: 设置是否在线请求
     * @param force
     *            true, 不读缓存，直接在线请求；false，优先读缓存，没有再请求在线。
     */ 
    public void setForceRequest(boolean force) {
        mCp.setForceRequest(force);        
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        prepare();
        
        return fetchDataCommon(forceRequest);
    }

    /**
     * Cache first: a fresh cache hit, or any cache hit while offline, is returned at once;
     * otherwise the server is asked, and if that fails a stale cache hit is still returned, so an
     * exception is thrown only when neither source gave data. For example, an expired cache hit
     * with the network up and a failed request yields the expired data.
     */
    private IDataResult fetchDataCommon(boolean forceRequest) throws SdkException {
        CacheProxyResult cpResult = null;
        // 如果不是强制更新，则先取缓存
        if (!forceRequest) {
            cpResult = queryCache();

            //判断网络环境是否连接
            boolean netState = SdkEnvironment.isNetworkAvailable();
            if (cpResult != null) {
                // 缓存有数据，直接返回；或者 缓存（无论过期与否）有数据，但本地网络不通，则只能返回缓存
                if ((cpResult.mRequestStat == CacheProxyResult.RequestStat.useCache) || (netState == false)){
                    // 更新当前的，并组装成结果
                    mCurrentResult = cpResult;
                    makeResult();
                    return mAllResult;
                }
            }
        }

        // 直接去服务器请求数据
        mCp.setForceRequest(forceRequest);
        CacheProxyResult httpResult = queryServer();
        // requestSuccess and incrementFinish both count as fresh server data; any other stat, or a
        // null result, falls through to the cache or exception path.
        if (httpResult != null && (httpResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess || httpResult.mRequestStat == CacheProxyResult.RequestStat.incrementFinish)) {
            // 返回到的是最新数据
            // 更新当前的，并组装成结果
            mCurrentResult = httpResult;
            makeResult();
            return mAllResult;
        } else {
            // 网络请求获取数据失败，而之前又没有缓存数据，则抛出异常
            if (cpResult == null) {
                // The failed server result, when there is one, supplies the status name and cause
                // for the exception.
                if (httpResult != null) {
                    cpResult = httpResult;
                }
                throw newSdkException(cpResult);
            } else {
                // 网络请求获取数据失败，只能返回之前的缓存数据
                mCurrentResult = cpResult;
                makeResult();
                return mAllResult;
            }
        }
    }
    private SdkException newSdkException(CacheProxyResult cpResult) {
        // 有结果时带上请求状态和异常信息
        if(cpResult != null){
            // Both branches use the same error code; the message is the request stat name when a
            // result exists.
            return new SdkException(21, cpResult.mRequestStat.name(), cpResult.getException());   
        }else{
            return new SdkException(21, "proxyresult is null");

        }
    }

    /**
     * Same paging setup as nextPage but without sending: increments mPage and forwards lastSeq,
     * page and page size to the proxy.
     */
    private void prepare() {
        mPage++;
        if(null != mCurrentResult){
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }
        mCp.setPage(mPage);
        mCp.setPageSize(mPageSize);
    }

    private CacheProxyResult queryCache() {
        CacheProxyResult cacheResult;
        cacheResult = mCp.getCacheResult();
        return cacheResult;
    }

    private CacheProxyResult queryServer() {
        CacheProxyResult httpResult;
        // 直接请求结果
        httpResult = mCp.getServerResult();
        return httpResult;
    }
    
    /**
     * 在线增量请求
     * @param isOverwrite 是否强制在线请求
     * @return IDataResult 增量拉取完成时返回结果集，否则返回null
     */
    public IDataResult sendIncrementRequest(boolean isOverwrite) {
        // Returns mResult only when the proxy reports incrementFinish; any other stat returns null
        // even though mCurrentResult has already been replaced.
        prepare();
        
        mCp.setForceRequest(isOverwrite);
        mCurrentResult = mCp.sendIncrementRequest();
        
        if (mCurrentResult.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
            // 增量拉完了，获取结果值即可
            makeResult();
            return mResult;
        }
        else {     
            return null;
        }
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener,final boolean forceRequest) {
        // prepare runs on the caller's thread before the work is queued, so the paging state is
        // set before the executor runs.
        prepare();
        retrieveFirstPage(listener, forceRequest);
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        // Advances the proxy's own page through mCp.nextPage; retrieveData then calls prepare,
        // which also increments mPage and sets the page on the proxy again.
        prepareNextPage();
        return retrieveData(forceRequest);
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
        Log.d(TAG, "nextPageAsync");
        prepareNextPage();
        retrieveNextPage(listener);
    }

    /**
     * Moves the proxy to its next page and forwards lastSeq without touching mPage.
     */
    public void prepareNextPage() {
        mCp.nextPage();
        if(null != mCurrentResult){
            String lastSeq = mCurrentResult.lastSeq();
            mCp.setNextPageWithLastSeq(lastSeq);
        }
    }

    /**
     * For later pages, cache and server are alternatives: a non-empty cache result is delivered
     * alone with its expiry flag, and the server is asked only when the cache has nothing. Unlike
     * the first page, accumulated results are not cleared, and haveNextPage is recalculated from
     * the new page.
     */
    private void retrieveNextPage(final IDataSource.IDataSourceRetrieveListener listener) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mCurrentResult = queryCache();
                // 缓存读取成功
                if (isCurrentResultExist()) {
                    makeResult();
                    refreshHaveNextPage();
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                    listener.done(CacheProxyDataSource.this);

                } else {    // 缓存读取失败
                    // 去网络拉取
                    mCurrentResult = queryServer();
                    // 网络请求成功
                    if (mCurrentResult != null && mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
                        makeResult();
                        refreshHaveNextPage();
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);

                    } else {
                        // A failed next page is reported as a null result with an exception that
                        // carries an empty message.
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, new SdkException(21, ""));
                    }
                    listener.done(CacheProxyDataSource.this);
                }
            }

        });
    }

    /**
     * mHaveNextPage changes only when mResult has an item list; otherwise the previous value
     * stays.
     */
    private void refreshHaveNextPage() {
        if (mResult != null && mResult.allItems() != null) {
            mHaveNextPage = haveNextPage(mResult.allItems().size());
        }
    }

    /* 判断是否存在下一页：mLastPageCondition为0时，条数大于0即有下一页；
     * 否则条数不小于pageSize才有下一页
     */
    private boolean haveNextPage(int count) {
        boolean haveNextPage = true;
        if (mLastPageCondition == 0) {
            if (count <= 0) {
                haveNextPage = false;
            }
        } else {
            // e.g. with mPageSize 20, 19 items means there is no next page, while 20 items means
            // one more page is tried.
            if (count < mPageSize) {
                haveNextPage = false;
            }
        }
        return haveNextPage;
    }

    /**
     * First page: a non-empty cache result replaces the accumulated results and is reported at
     * once. The server is then asked when the request is forced, when the cache was empty, or when
     * the cache is marked useCacheNeedRefresh, and a successful response replaces the results
     * again. Listener callbacks run on the executor thread, and done is called once at the end in
     * every case.
     */
    private void retrieveFirstPage(final IDataSource.IDataSourceRetrieveListener listener,
            final boolean forceRequest) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                mCurrentResult = queryCache();
                // 缓存读取成功
                if (isCurrentResultExist()) {
                    clearAllResult();
                    makeResult();
                    listener.onCacheDataRetrieve(CacheProxyDataSource.this, mResult, cacheExpire(), null);
                }

                // At this point mCurrentResult still holds the cache result, so the stat checked
                // here is the cache's.
                if (forceRequest || !isCurrentResultExist()
                        || mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.useCacheNeedRefresh) {
                    mCp.setForceRequest(forceRequest);
                    
                    // 去网络拉取
                    mCurrentResult = queryServer();
                    // 网络请求成功
                    if (mCurrentResult != null && mCurrentResult.mRequestStat == CacheProxyResult.RequestStat.requestSuccess) {
                        clearAllResult();
                        makeResult();
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, mResult, null);
                    } else {
                        // A null server result produces the generic exception without a request
                        // stat.
                        SdkException exception = newSdkException(mCurrentResult);
                        listener.onServerDataRetrieve(CacheProxyDataSource.this, null, exception);
                    }
                }
                listener.done(CacheProxyDataSource.this);
            }

        });
    }
    
    /** 
     * @Title: isCurrentResultExist 
     * @Description: 判断当前的Result是否为空，如果listdata和record都为空，返回false
     */ 
    private boolean isCurrentResultExist() {
        // A result with neither list data nor a record counts as missing, even if the request
        // itself succeeded.
        if ((mCurrentResult != null)
                && ((mCurrentResult.mListData != null && !mCurrentResult.mListData
                        .isEmpty()) || (mCurrentResult.mRecord != null && !mCurrentResult.mRecord
                        .isEmpty()))) {
            return true;
        }
        else {
            return false;
        }

    }

    /** 
     * @Title: haveNextPage 
     * @Description: 判断是否有下一页
     */ 
    @Override
    public boolean haveNextPage() {
        return mHaveNextPage;
    }
    
    /** 
     * @Title: setOption 
     * @Description: 设置 options
     */ 
    @Override
    public void setOptions(Map<String, Object> options) {
        // Options live on the proxy; without a proxy, setting and clearing do nothing and
        // getOptions returns null.
        if (mCp != null) {
            mCp.setOptions(options);
        }
    }
      
    /** 
     * @Title: getOption 
     * @Description: 获取 options
     */ 
    @Override
    public Map<String, Object> getOptions() {
        if (mCp != null) {
        	return mCp.getOptions();
        }
        return null;
    }
    
    /** 
     * @Title: clearOption 
     * @Description: 清空 options
     */ 
    @Override
    public void clearOptions() {
        if (mCp != null) {
            mCp.clearOptions();
        }
    }
}
