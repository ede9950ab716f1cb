/*
 * Fetches paged list data through the cache layer for an API described by a JSON config and
 * reports with each page whether it is the last. The constructor validates the config, reads the
 * header template and HTTP method from a JSON-form api value and the merge flag from its options.
 * It also builds a CacheDao whose list definition carries the apiId plus optional key and sort
 * fields. list is meant to run before nextPage, because list sets pageSize from the __count param
 * and fills the header template that nextPage reuses. Both methods wrap the caller's listener so
 * each batch of strings becomes IDataItems and isLastPage updates the running count in
 * currentSize.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataSource.DataSourceUtils;
import com.nd.smartcan.appfactory.js.IDataItem;
import com.nd.smartcan.appfactory.js.IListDataSource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IListDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  通过API获取列表数据
 *
 */
public class ListDataSourceApiImp implements IListDataSource {
    private CacheDao<String> mCacheDao;
    private static final int MODE_LIST = 0;//list
    private static final int MODE_NEXT_PAGE = 1;//nextPage
    private static final String FORCE = "force";
    /**
     * Expected items per page. A parseable __count param replaces it and the value is kept across
     * calls, so a later list without __count reuses the last value.
     */
    private int pageSize = 50;
    /**
     * Items seen so far, updated by isLastPage on every wrapped data callback.
     */
    private int currentSize=0;
    private Context context;
    private IListDataRetrieveListener<String> mListener;
    private IListDataRetrieveListener<String> mNextPageListener;
    /**
     * Set from the constructor options and overridable on each nextPage call; a value given there
     * persists for later calls.
     */
    private boolean merge_per_data = false;//是否配置了merge字段
    private boolean is_end=false;//true数据到了最后面
    private JSONObject merge_maf_head = null;
    /**
     * Header template with the last list call's params substituted, preferred by nextPage over the
     * raw template.
     */
    private JSONObject merge_maf_head_filled = null;
    private String merge_maf_method = "get";
    private List<String> keys = new ArrayList<>();//某些无id的列表数据通过生成唯一的key记录着，以便去重用
    /**
     *
     * @param context 以及增强型上下文环境
     * @param listData 数据内容，为json字符串格式
     * @throws JSONException API的json串解析失败时抛出
     */
    public ListDataSourceApiImp(@NonNull Context context, @NonNull JSONObject listData, HashMap<String, Object> options) throws JSONException {
        if (context == null || listData == null) {
            throw new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        final String mode = listData.optString("mode");
        String type = listData.optString("type");
        final String url = listData.optString("api");
        final JSONObject apiId = listData.optJSONObject("apiId");
        final JSONObject responseField = listData.optJSONObject("response_field");
        final JSONObject alias = listData.optJSONObject("alias");
        if(!"list".equalsIgnoreCase(mode)){
            throw  new IllegalStateException("参数非法，其中mode类型不对，不是list");
        }
        if(!"api".equalsIgnoreCase(type)){
            throw  new IllegalStateException("参数非法，其中type类型不对，不是api");
        }
        if(url == null || TextUtils.isEmpty(url.trim())){
            throw  new IllegalStateException("参数非法，url为空");
        }
        // The JSON-form api value is handled the same way as in the detail API source: headers
        // become the template and the method defaults to get.
        if(url.contains("\"uri\"")){
            JSONObject apiJson=new JSONObject(url);
            if(apiJson.has("headers")){
                merge_maf_head=apiJson.optJSONObject("headers");
            }
            merge_maf_method=apiJson.optString("method","get");

        }
        if(apiId == null || apiId.length() == 0){
            throw  new IllegalStateException("参数非法，apiId为空");
        }
        if(TextUtils.isEmpty(apiId.optString("ns")) || TextUtils.isEmpty(apiId.optString("name"))){
            throw  new IllegalStateException("参数非法，apiId不含ns或name");
        }
        this.context=context;
        // The merge flag starts from the constructor options, with false passed as the fallback.
        merge_per_data=DataSourceUtils.getMergeOption(options,false);
        mCacheDao = new CacheDao<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 获取资源url
            @Override
            protected String getResourceUri() {
                return url;
            }

            // 构建列表类数据定义
            @Override
            protected DataSourceDefine newListDefine() {
                // The list definition attaches the Api built from apiId. When response_field is
                // present, it also sets that field's key_field and sort_field, skipping either one
                // when its name is empty.
                DataSourceDefine ds = super.newListDefine();
                if (apiId.length() > 0) {
                    String ns = apiId.optString("ns");
                    String name = apiId.optString("name");
                    boolean languageSensitive ;
                    languageSensitive =apiId.optBoolean("languageSensitive", false);
                    Api api = new Api(ns, name, languageSensitive);
                    ds = ds.withApiId(api);
                }
                if(responseField != null && responseField.length() > 0){
                    String keyField = responseField.optString("key_field");
                    if(!TextUtils.isEmpty(keyField)){
                        ds = ds.withKeyField(keyField);
                    }
                    String sortField = responseField.optString("sort_field");
                    if(!TextUtils.isEmpty(sortField)){
                        ds = ds.withSortField(sortField);
                    }
                }

                return ds;
            }

        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }




    @Override
    public void list(final IListDataRetrieveListener<IDataItem> listener, Map<String, Object> param, HashMap<String, Object> options) {
        // A __count that fails to parse is logged and leaves pageSize at its previous value; the
        // entry stays in param and is passed on to the cache layer.
        if(param != null && param.containsKey("__count")){
            try{
                pageSize = Integer.parseInt(param.get("__count").toString());
            }catch(Exception e){
                Log.w(ListDataSourceApiImp.class.getSimpleName(), "catch Exception : " + e.getMessage());
            }
        }

        // force handling matches the detail API source: it is true only for a case-insensitive
        // true and is removed from options before the request.
        boolean force = false;
        if(options != null){
            Object o = options.get(FORCE);
            if(o != null){
                force = Boolean.valueOf(o.toString());
            }
            options.remove(FORCE);
        }else{
            options = new HashMap<>();
        }
        // The replaced header is kept in its own field, so nextPage reuses the headers filled
        // by the most recent list call.
        merge_maf_head_filled = DataSourceUtils.replaceWithArg(merge_maf_head, param);
        JSONObject listHead = DataSourceUtils.getHeaderOption(options, merge_maf_head_filled);
        options.put("default_decode_charset", "UTF-8");
        options.put("_maf_header", listHead);
        options.put("http_method", merge_maf_method);
        mCacheDao.list(getDefaultListener(listener,MODE_LIST), param,force,options);
    }

    @Override
    public void nextPage(final IListDataRetrieveListener<IDataItem> listener, HashMap<String, Object> options) {
        // nextPage neither reads nor strips a force entry, and it adds the merge flag as
        // _maf_merge_previous_data, which list does not send.
        if(options == null){
            options = new HashMap<>();
        }
        merge_per_data=DataSourceUtils.getMergeOption(options, merge_per_data);
        // Before any list call the filled header is null, so the raw template is sent with its
        // placeholders still in it.
        JSONObject nextPageHead = DataSourceUtils.getHeaderOption(options, merge_maf_head_filled != null ? merge_maf_head_filled : merge_maf_head);
        options.put("default_decode_charset", "UTF-8");
        options.put("_maf_merge_previous_data", merge_per_data);
        options.put("_maf_header", nextPageHead);
        options.put("http_method", merge_maf_method);
        mCacheDao.nextPage(getDefaultListener(listener,MODE_NEXT_PAGE), options);
    }

    /**
     * 得到IListDataRetrieveListener，其中有父类listener的引用（扩展listener功能），通过传参数来确定是list还是nextpage，来判定isLastPage
     * @param listener 接收转换后数据的listener
     * @param mode MODE_LIST或MODE_NEXT_PAGE
     * @return 包装后的listener
     */
    private IListDataRetrieveListener<String> getDefaultListener(final IListDataRetrieveListener<IDataItem> listener, final int mode){
//        列表修改说明：
//        1、list方法，传入listener的map增加字段为
//        map.put("isLastPage", true/false);
//        用于介绍数据是否到最后一页
//        2、onCacheDataRetrieve，onServerDataRetrieve返回给界面的数据除了为List<IDataItem>，在map中，key值为“isLastPage”,值为boolean实体
//
//
//        3、调用nextpage时候，同样有第2点规则

        mListener = new IListDataRetrieveListener<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // The cache callback builds a fresh map holding only isLastPage and drops the map it
            // received, whereas the server callback keeps the received map and adds isLastPage to
            // it.
            @Override
            public void onCacheDataRetrieve(List<String> list, Map<String, Object> map, boolean b) {
                Log.i(ListDataSourceApiImp.class.getSimpleName(), "onCacheDataRetrieve");
                try {
                    Map<String, Object> m = new HashMap<>();
                    // isLastPage runs here and again in the server callback, so when both fire for
                    // one request, currentSize is updated twice.
                    boolean  isLastPage= isLastPage(list == null ? 0 : list.size(), mode);
                    m.put("isLastPage", isLastPage );
                    List<IDataItem> dataItemList = DataSourceUtils.getDataItemList(list);

                    listener.onCacheDataRetrieve(dataItemList, m, b);
                } catch (JSONException e) {
                    Log.w(ListDataSourceApiImp.class.getSimpleName(), "catch JSONException : " + e.getMessage());
                    listener.onException(e);
                }
            }

            @Override
            public void onServerDataRetrieve(List<String> list, Map<String, Object> map) {
                Log.i(ListDataSourceApiImp.class.getSimpleName(), "onServerDataRetrieve");
                try{
                    boolean  isLastPage= isLastPage(list == null ? 0 : list.size(), mode);

                    if(map == null){
                        map = new HashMap<String, Object>();
                    }
                    map.put("isLastPage", isLastPage );
                    List<IDataItem> dataItemList = DataSourceUtils.getDataItemList(list);
                    listener.onServerDataRetrieve(dataItemList, map);
                }catch (JSONException e){
                    Log.w(ListDataSourceApiImp.class.getSimpleName(), "catch JSONException : " + e.getMessage());
                    listener.onException(e);
                }

            }

            // Unlike the data callbacks, done and onException call the caller first and log
            // afterwards.
            @Override
            public void done() {
                listener.done();
                Log.i(ListDataSourceApiImp.class.getSimpleName(), "done");
            }

            @Override
            public void onException(Exception e) {
                listener.onException(e);
                Log.i(ListDataSourceApiImp.class.getSimpleName(), "onException, e = " + e.getMessage());
            }
            @Override
            public Handler getCallBackLooperHandler()
            {
                return listener.getCallBackLooperHandler();
            }
        };
        // Each call replaces mListener, so the field holds only the wrapper for the latest list or
        // nextPage request.
        return mListener;
    }

    /**
     * 判断是否已到达list中的最后一页
     * @param listSize 当前列表数据的数量
     * @param mode list表示调用的是list方法，nextPage表示调用的是nextPage方法
     * @return 是否为最后一页
     */
    private boolean isLastPage(int listSize, int mode){
        // Example with pageSize 20: list returns 20, so it is not last and currentSize becomes 20.
        // From there, a merged nextPage returning 35 is last because 20+20 exceeds 35, and it sets
        // currentSize to 35. An unmerged one returning 15 is last because 20 exceeds 15, and it
        // also sets currentSize to 35.
        boolean isLastPage = false;
        if(mode == MODE_LIST){
            // A page exactly pageSize long is not reported last, so a final full page is only
            // marked last by the following, shorter fetch. An empty result is last for any
            // positive pageSize.
            if(pageSize > listSize){
                isLastPage = true;
            }else{
                isLastPage = false;
            }
            this.currentSize=listSize;
        }else if(mode == MODE_NEXT_PAGE){
//            存在2种nextpage情况
//            第一种是有配置merge_per_data：true或false 第二种是没有配置merge_per_data
//             配置的为true时，返回的数据包含之前的数据，当前的数据数量(currentSize)更新为返回数据的数量（listSize）
            if(merge_per_data){
                // Here listSize counts every item so far, so the page is last when it added fewer
                // than pageSize items beyond currentSize.
                if(currentSize+pageSize>listSize){
                    isLastPage = true;
                }else{
                    isLastPage = false;
                }
                this.currentSize=listSize;
            }else{
                //配置的为false或用户没有配置，则当前的数据数量currentSize加上返回数据的数量
                if(pageSize>listSize){
                    isLastPage = true;
                }else{
                    isLastPage = false;
                }
                this.currentSize=currentSize+listSize;
            }



        }
        return isLastPage;
    }



}
