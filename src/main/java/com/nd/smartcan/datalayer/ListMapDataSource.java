/*
 * Serves a fixed in-memory list of data objects as a single page. The list comes from raw maps
 * wrapped in MapObject, from a ready list, or from another source's gathered items along with its
 * JS context and converter file. nextPageWithCompletion, retrieveData and retrieveDataAsync each
 * build a new result from the whole list through the shared factory. They mark it as page 0 with
 * no more data and no next source, then append it to the gathered result, so repeated calls
 * without reset add the same items again.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataObject;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListMapDataSource extends DataSourceBase{

    /**
     * Stays null when the source passed to the constructor is null.
     */
    private List<IDataObject> mData;
    /**
     * Copies each raw map into a new list as a MapObject; the input list itself is not kept.
     */
    public ListMapDataSource(List<Map<String, Object>> ds, boolean isRawmap) {
        mData = new ArrayList<>();
        this.loadRawMap(ds);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ListMapDataSource(List<IDataObject> ds) {
        // The given list is kept by reference, so later changes to it show up in later results.
        this.mData = ds;
    }

    public ListMapDataSource(IDataSource ds) {
        if (ds != null && ds.allResult() != null) {
            // Takes the other source's gathered items; when that source has gathered nothing,
            // allResult yields a new empty result.
            mData = ds.allResult().allItems();
        }
        if (ds != null) {
            if (ds.getJsContext() != null) {
                this.setJsContext(ds.getJsContext());
            }
            if (ds.getJsConvertorFile() != null) {
                this.setJsConvertorFile(ds.getJsConvertorFile());
            }
        }
    }

    private void loadRawMap(List<Map<String, Object>> ds) {
        for (Map<String, Object> theMap : ds) {
            MapObject theObj = new MapObject(theMap);
            mData.add(theObj);
        }
    }

    @Override
    public void nextPageWithCompletion(final IDataSourceComplete completion) {
        mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
        mResult.setPage(0);
        // The page size is the item count plus one, so 5 items give page size 6 and total 5.
        mResult.setPageSize(mData.size()+1);
        mResult.setTotal(mData.size());
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setCanLoadMoreInCurrentDs(false);
        mResult.setHasNextSource(false);
        addToAllResult(mResult);
        if (completion != null) {
            completion.completion(this);
        }
    }

    @Override
    public IDataResult nextPage(boolean forceRequest) throws SdkException {
        return null;
    }

    @Override
    public IDataResult retrieveData(boolean forceRequest) throws SdkException {
        mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
        mResult.setPage(0);
        mResult.setPageSize(mData.size()+1);
        mResult.setTotal(mData.size());
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setCanLoadMoreInCurrentDs(false);
        mResult.setHasNextSource(false);
        addToAllResult(mResult);
        return mResult;
    }

    @Override
    public void retrieveDataAsync(final IDataSourceRetrieveListener listener, final boolean forceRequest) {

        mResult = SdkManager.sharedManager().DataSourceFactory().makeListResult(mData);
        mResult.setPage(0);
        mResult.setPageSize(mData.size()+1);
        mResult.setTotal(mData.size());
        mResult.setAlias(mAlias);
        mResult.setActionField(mActionField);
        mResult.setCanLoadMoreInCurrentDs(false);
        mResult.setHasNextSource(false);
        addToAllResult(mResult);
        // Calls the listener on the calling thread, first with the cache result and then done, so
        // the listener must be non-null.
        listener.onCacheDataRetrieve(this, mResult, false, null);
        listener.done(this);
    }

    @Override
    public void nextPageAsync(IDataSourceRetrieveListener listener) {

    }

    @Override
    public boolean haveNextPage() {
        return false;
    }
}
