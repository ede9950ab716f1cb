/*
 * Chains a list of child data sources into one paged stream. Each nextPageWithCompletion call
 * fills a fresh ListMapResult from the child at mPointer. Once that child reports it can't load
 * more, the pointer moves to the next child, and pulling goes on until the page holds mPageSize
 * items or no child remains. Page size and bound arguments are forwarded to every child, and reset
 * rewinds the pointer and resets all children. The synchronous and listener-based retrieval
 * methods do nothing here.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;

import java.util.List;

/**
 * 合并ds
 */
public final class CombineDataSource extends DataSourceBase {

    /**
     * Must be non-null before nextPageWithCompletion is called, which reads its size without a
     * check.
     */
    private List<IDataSource> mDataSources;
    /**
     * Page under construction, shared between nextPage and the recursive makeResult calls that add
     * to it.
     */
    private ListMapResult mTmpResult;
    /**
     * Index of the child being drained; it only moves forward until reset sets it back to 0.
     */
    private int mPointer = 0;

    public CombineDataSource(List<IDataSource> dataSources) {
        this.mDataSources = dataSources;
        mPointer = 0;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
        if (mDataSources != null) {
            for (IDataSource ds : mDataSources) {
                ds.setPageSize(pageSize);
            }
        }
    }

    @Override
    public void bindArgument(String arg, Object value) {
        if (mDataSources != null) {
            for (IDataSource ds : mDataSources) {
                ds.bindArgument(arg, value);
            }
        }
    }

    private IDataSource currentDataSource() {
        // Returns null when the pointer is outside the list, including an empty list.
        return mDataSources == null || this.mPointer >= mDataSources.size() ? null : mDataSources.get(this.mPointer);
    }

    private IDataSource nextDataSource() {
        this.mPointer++;
        // Advances the pointer even when the end is passed. With 3 children, moving from 2 to 3
        // returns null and leaves the pointer at 3.
        return this.mPointer > mDataSources.size() - 1 ? null : currentDataSource();
    }

    @Override
    public boolean haveNextPage() {
        // Always false; whether more remains is reported on the result through hasNextSource
        // instead.
        return false;
    }

    @Override
    public synchronized void nextPageWithCompletion(final IDataSource.IDataSourceComplete completion) {
        // mPage starts at -1 in the base class, so the first call builds page 0.
        mPage++;

        int currentPage = mPage;
        int currentPageSize = mPageSize;

        mResult = this.nextPage(mPage);
        mResult.setTotal(-1);
        mResult.setPage(currentPage);
        mResult.setPageSize(currentPageSize);
        mResult.setAlias(mAlias);

        //是否还有下一个数据源
        if (mPointer < mDataSources.size() - 1) {
            mResult.setHasNextSource(true);
        } else {
            mResult.setHasNextSource(false);
        }

        // Appends the page to the accumulated result, so result() returns every page built so far.
        this.addToAllResult(mResult);
        if (completion != null) {
            completion.completion(this);
        }
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        return null;
    }

    @Override
    public void retrieveDataAsync(final IDataSource.IDataSourceRetrieveListener listener, final boolean forceRequest) {

    }

    @Override
    public void nextPageAsync(final IDataSourceRetrieveListener listener) {

    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        return null;
    }


    private ListMapResult nextPage(int page) {
        mTmpResult = new ListMapResult();
        mTmpResult.setPage(mPage);
        mTmpResult.setTotal(-1);
        mTmpResult.setPageSize(mPageSize);
        makeResult(); //一次生成
        return mTmpResult;
    }

    private void makeResult() {
        IDataSource ds = currentDataSource();
        if (ds != null) {
            // A page of -1 marks a child that was never loaded or was reset; such a child is
            // loaded without checking canLoadMoreInCurrentDs.
            if (ds.getPage() != -1) { //已加载过的DS
                if (!ds.result().canLoadMoreInCurrentDs()) { //结束了
                    ds = nextDataSource(); // 寻找下一个ds
                }
            }

            if (ds != null) {
                ds.nextPageWithCompletion(null);
                IDataResult rs = ds.result();
                mTmpResult.addResult(rs.allItems());
                //检查如果rs的数量总数不够 mPageSize 再搜一个
                if (mTmpResult.count() < mPageSize) {
                    makeResult();
                }
                // This runs after the recursive call returns, so the value set by the outermost
                // level is the one kept.
                mTmpResult.setCanLoadMoreInCurrentDs(rs.canLoadMoreInCurrentDs());
            }
        }
    }

    @Override
    public void reset() {
        // Rewinding the pointer alone is not enough; the own page and results and each child's
        // are also cleared.
        super.reset();
        mPointer = 0;
        if (mDataSources != null) {
            for (IDataSource ds : mDataSources) {
                ds.reset();
            }
        }
    }
}
