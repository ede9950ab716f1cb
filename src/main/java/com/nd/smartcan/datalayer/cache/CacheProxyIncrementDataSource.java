/*
 * Combines an incremental online pull, done through a CacheProxyDataSource, with a
 * CacheProxySearchResultDataSource that pages and searches locally. The first retrieval, detected
 * by mPage reaching 0 after its increment, runs the pull first and then delegates to the search
 * source whatever the pull's outcome; later calls go straight to the search source. Results,
 * paging and next-page state are read from the search source, while bound arguments go to the
 * proxy source, and page size, alias and action field are pushed to the search source.
 */
package com.nd.smartcan.datalayer.cache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.Map;

/**
 * 在线增量拉取，然后以search的方式分页、返回结果集
 */
public class CacheProxyIncrementDataSource extends DataSourceBase {
    /**
     * Performs the online incremental pull; it receives bound arguments and page size.
     */
    private CacheProxyDataSource mCacheProxyDs;
    /**
     * Local search source built from the same api; it serves all results and paging.
     */
    private CacheProxySearchResultDataSource mSearchDs;

    /**
     * 利用cache proxy数据源生成的数据源实例
     * @param ds 数据源对象
     */
    public CacheProxyIncrementDataSource(CacheProxyDataSource ds, Api api) {
        mCacheProxyDs = ds;
        mSearchDs = new CacheProxySearchResultDataSource(api, "", false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

//////////////////////////////////////////////////////////////////////////
// IDataSource 及其接口
//////////////////////////////////////////////////////////////////////////
    @Override
    public void setPageSize(int pagesize) {
        // Page size goes to all three, so the pull and the local paging use the same size.
        super.setPageSize(pagesize);
        mSearchDs.setPageSize(pagesize);
        mCacheProxyDs.setPageSize(pagesize);
    }
    
    @Override
    public void setAlias(Map<String, String> alias) {
        super.setAlias(alias);
        mSearchDs.setAlias(alias);
    }
    
    @Override
    public void setActionField(Map<String, String> actionField) {
        super.setActionField(actionField);
        mSearchDs.setActionField(actionField);
    }
    
    @Override
    public synchronized IDataResult result() {
        return mSearchDs.result();
    }

    @Override
    public IDataResult allResult() {
        return mSearchDs.allResult();
    }

    @Override
    public void bindArgument(String arg, Object value) {
        mCacheProxyDs.bindArgument(arg, value);
    }

    @Override
    public void nextPageWithCompletion(final IDataSource.IDataSourceComplete completion) {
        // The pull runs only when this increment makes mPage exactly 0; every call increments, so
        // later calls skip it unless mPage is reset.
        mPage++;

        if (mPage == 0) {
            // 第一次，先进行在线增量拉取
            new Thread() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // 在线增量拉取
                    CacheProxyResult res = mCacheProxyDs.nextPage(null);
                    if (res.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                        // 增量拉完了，获取结果值即可
                        Logger.i(this.getClass(), "increment finish");
                    }
                    else if(res.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                        // 存在连接超时等情况，直接返回本地旧数据，不增量拉取
                        Logger.i(this.getClass(), "connect failed, increment not finish");
                    }
                    else {
                        Logger.i(this.getClass(), "unknown failed, increment not finish");
                    }
                    
                    // 在本地、进行search分页、搜索请求
                    mSearchDs.nextPageWithCompletion(completion);
                    
                };
            }.start();
        }
        else {
            // 非第一次，在本地、进行search分页、搜索请求
            mSearchDs.nextPageWithCompletion(completion);
        }
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        mPage++;
        if (mPage == 0) {
            // 第一次，先进行在线增量拉取
            CacheProxyResult res = mCacheProxyDs.nextPage(null);
            if (res.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                // 增量拉完了，获取结果值即可
                Logger.i(this.getClass(), "increment finish");
            }
            else if (res.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                // 存在连接超时等情况，直接返回本地旧数据，不增量拉取
                Logger.i(this.getClass(), "connect failed, increment not finish");
            }
            else {
                Logger.i(this.getClass(), "unknown failed, increment not finish");
            }
        }
        // 在本地、进行search分页、搜索请求
        return mSearchDs.retrieveData(forceRequest);
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, final boolean forceRequest) {
        mPage++;
        if (mPage == 0) {
            // 第一次，先进行在线增量拉取
            new Thread() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // 在线增量拉取
                    CacheProxyResult res = mCacheProxyDs.nextPage(null);
                    if (res.getRequestStat() == CacheProxyResult.RequestStat.incrementFinish) {
                        // 增量拉完了，获取结果值即可
                        Logger.i(this.getClass(), "increment finish");
                    }
                    else if(res.getRequestStat() == CacheProxyResult.RequestStat.connectFailed) {
                        // 存在连接超时等情况，直接返回本地旧数据，不增量拉取
                        Logger.i(this.getClass(), "connect failed, increment not finish");
                    }
                    else {
                        Logger.i(this.getClass(), "unknown failed, increment not finish");
                    }
                    
                    // 在本地、进行search分页、搜索请求
                    mSearchDs.retrieveDataAsync(listener, forceRequest);
                    
                };
            }.start();
        }
        else {
            // 非第一次，在本地、进行search分页、搜索请求
            mSearchDs.retrieveDataAsync(listener, forceRequest);
        }
        
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
    	// forceRequest is ignored: paging goes through retrieveData with false, which increments
    	// mPage again and delegates to the search source.
    	return retrieveData(false);
    }

    @Override
    public void nextPageAsync(IDataSource.IDataSourceRetrieveListener listener) {
    	// Same for the asynchronous path: the listener is passed on with forceRequest set to
    	// false.
    	retrieveDataAsync(listener ,false);
    }

    @Override
    public boolean haveNextPage() {
        return mSearchDs.haveNextPage();
    }
}
