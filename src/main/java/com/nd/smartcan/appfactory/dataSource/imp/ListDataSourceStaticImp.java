/*
 * Serves a fixed JSON array as a paged list data source. The constructor rejects input unless
 * "mode" is "list", "type" is "json" and "data" is a non-empty array, and it reads the merge
 * option. list() returns the first page and resets the paging cursor. Each nextPage() continues
 * from that cursor, or from index 0 when merging is on, so a merged page holds everything shown so
 * far. Every call reports through the listener: onCacheDataRetrieve carries an "isLastPage" flag,
 * onException is called on failure, and done() is always called last.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 静态的ListDataSource实现。
 */
public class ListDataSourceStaticImp implements IListDataSource {

    /**
     * Backing items, fixed at construction; every page is a slice of this array taken by index.
     */
    private JSONArray mData;
    /**
     * Items per page. It starts at 50, and a list() call with a parseable "__count" replaces it
     * for all later list() and nextPage() calls.
     */
    private int pageSize = 50;
    /**
     * Index one past the last item handed out; list() sets it to the first page's end and each
     * nextPage() moves it forward.
     */
    private int currentSize = 0;
    private Context context;
    /**
     * When true, nextPage() starts again at index 0, so each page repeats every item already shown
     * plus up to pageSize more.
     */
    private boolean merge_per_data = false; //控制分页结果的下表
    /**
     * Set only by nextPage() when it reaches the end of the array; while it is set, nextPage()
     * returns a null list. list() clears it.
     */
    private boolean is_end = false;
    private boolean mIsLastPage = false;
    private HashMap<String, String> mAliasMap = new HashMap<>();
    private List<String> keys = new ArrayList<>();

    /**
     * 创建对象.
     *
     * @param context          上下文
     * @param listData         固定格式的list数据
     * @param additionalParams 如果 mergePerData是true，则每页最大显示为上一次加载的大小+ pageSize
     * @throws JSONException 如果数据格式异常抛出异常信息
     */
    public ListDataSourceStaticImp(@NonNull Context context, @NonNull JSONObject listData, HashMap<String, Object> additionalParams) throws JSONException {
        if (context == null || listData == null) {
            throw new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        // getJSONArray throws JSONException when "data" is missing or is not an array, so the
        // check below mostly catches an empty array.
        JSONArray data = listData.getJSONArray("data");
        String mode = listData.optString("mode");
        String type = listData.optString("type");
        if (data == null || data.length() == 0) {
            throw new IllegalStateException("参数非法，其中data是null或者空");
        }
        if (!"list".equalsIgnoreCase(mode)) {
            throw new IllegalStateException("参数非法，其中mode类型不对，不是list");
        }
        if (!"json".equalsIgnoreCase(type)) {
            throw new IllegalStateException("参数非法，其中type类型不对，不是json");
        }
        this.context = context;
        mData = data;
        // Defaults to false here; each nextPage() may override it, using the current value as its
        // default.
        merge_per_data = DataSourceUtils.getMergeOption(additionalParams, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void list(IListDataRetrieveListener<IDataItem> listener, Map<String, Object> options, HashMap<String, Object> additionalParams) {
        if (options != null && options.containsKey("__count")) {
            try {
                // A non-numeric value is logged and ignored, so the previous pageSize stays in
                // effect.
                pageSize = Integer.parseInt(options.get("__count").toString());
            } catch (Exception e) {
                Log.w(ListDataSourceApiImp.class.getSimpleName(), "catch Exception : " + e.getMessage());
            }
        }
        try {
            int end = pageSize;
            int maxSize = mData.length();
            // mIsLastPage is cleared on each list() and set again when the first page already
            // reaches the end.
            mIsLastPage = false;
            // With 30 items and pageSize 50, end becomes 30 and the page is flagged last. With
            // exactly 50 items, end stays 50 and the page is not flagged, so the next nextPage()
            // returns an empty page flagged last.
            if (end > maxSize) {
                end = maxSize;
                mIsLastPage = true;
            }
            List<IDataItem> dataItemList = new LinkedList<>();
            for (int i = 0; i < end; i++) {
                dataItemList.add(new DataItemImp(mData.optJSONObject(i)));
            }
            currentSize = end;
            is_end = false;
            listener.onCacheDataRetrieve(dataItemList, getGlobalParam(mIsLastPage), false);
        } catch (Exception e) {
            Log.w(ListDataSourceStaticImp.class.getSimpleName(), "catch Exception : " + e.getMessage());
            listener.onException(e);
        }
        // Runs after either the data or the exception has been delivered.
        listener.done();
    }

    @Override
    public void nextPage(IListDataRetrieveListener<IDataItem> listener, HashMap<String, Object> additionalParams) {
        merge_per_data = DataSourceUtils.getMergeOption(additionalParams, merge_per_data);
        try {
            if (is_end) {
                mIsLastPage = true;
                listener.onCacheDataRetrieve(null, getGlobalParam(mIsLastPage), false);
                listener.done();
                return;
            }
            // Worked example with 120 items and pageSize 50: list() covers 0..49, the first
            // nextPage() covers 50..99, and the second clamps end from 150 to 120, covers 100..119
            // and sets is_end. With merging on, the first nextPage() instead covers 0..99.
            int begin = currentSize;
            if (merge_per_data) {
                begin = 0;
            }
            int end = currentSize + pageSize;
            int maxSize = mData.length();
            if (end > maxSize) {
                end = maxSize;
                is_end = true;
                mIsLastPage = true;
            }
            List<IDataItem> dataItemList = new LinkedList<>();
            for (int i = begin; i < end; i++) {
                dataItemList.add(new DataItemImp(mData.optJSONObject(i)));
            }
            currentSize = end;
            listener.onCacheDataRetrieve(dataItemList, getGlobalParam(mIsLastPage), false);
        } catch (Exception e) {
            Log.w(ListDataSourceStaticImp.class.getSimpleName(), "catch Exception : " + e.getMessage());
            listener.onException(e);
        }
        listener.done();
    }

    private Map<String, Object> getGlobalParam(boolean isLastPage) {
        Map<String, Object> global = new HashMap<>();
        global.put("isLastPage", isLastPage);
        return global;
    }
}
