/*
 * Fetches a single detail record through the cache layer for an API described by a JSON config.
 * The constructor validates the config and takes optional headers and an HTTP method from a
 * JSON-form api value. It then builds a CacheDao whose resource URI and detail definition come
 * from the captured url and apiId. getDetail turns the per-call options and params into request
 * options and passes a wrapper listener that converts each returned string into an IDataItem for
 * the caller. The header template and method set by the constructor are shared by every call.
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
import com.nd.smartcan.appfactory.js.IDetailDataSource;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  通过API获取明细数据
 *
 */
public class DetailDataSourceApiImp implements IDetailDataSource {
    private CacheDao<String> mCacheDao;
    private Context context;
    private static final String FORCE = "force";
    /**
     * Header template from the api JSON; it stays null when the api value is a plain string or has
     * no headers object.
     */
    private JSONObject merge_maf_head = null;
    /**
     * Replaced by the api JSON's method, or by get if that JSON has none, and sent as http_method
     * on every request.
     */
    private String merge_maf_method = "get";//只有当API为json时方能使用
    /** 别名的映射 */
    private Map<String, String> mAliasMap = new HashMap<>();
    /** 存储着非别名的key值（后端返回值） */
    private List<String> mKeys = new ArrayList<>();

    /**
     *
     * @param context 以及增强型上下文环境
     * @param detailData API接口是json串，其中带uri等的key/value信息
     * @throws JSONException API的json串解析失败时抛出
     */
    public DetailDataSourceApiImp(@NonNull Context context, @NonNull JSONObject detailData) throws JSONException {
        if(context == null || detailData == null){
            throw  new IllegalStateException("参数非法，其中一个参数不能为空");
        }
        // Checks run in the order mode, type, url, then apiId, so a config that fails several of
        // them reports only the first; the api JSON is parsed before apiId is checked.
        final String mode = detailData.optString("mode");
        String type = detailData.optString("type");
        final String url = detailData.optString("api");
        final JSONObject apiId = detailData.optJSONObject("apiId");
        if(!"detail".equalsIgnoreCase(mode)){
            throw  new IllegalStateException("参数非法，其中mode类型不对，不是detail");
        }
        if(!"api".equalsIgnoreCase(type)){
            throw  new IllegalStateException("参数非法，其中type类型不对，不是api");
        }
        if(url == null || TextUtils.isEmpty(url)){
            throw  new IllegalStateException("参数非法，url为空");
        }
        // When the api value holds the quoted key "uri" it is treated as a JSON string and
        // parsed, so a malformed value here makes the constructor throw JSONException.
        if(url.contains("\"uri\"")){
            JSONObject apiJson=new JSONObject(url);
            if(apiJson.has("headers")){
                merge_maf_head=apiJson.optJSONObject("headers");
            }
            // Example: an api value whose JSON is {"uri": ..., "method": "post"} sets the method
            // to post and leaves the header template null.
            merge_maf_method=apiJson.optString("method", "get");

        }
        if(apiId == null || apiId.length() == 0){
            throw  new IllegalStateException("参数非法，apiId为空");
        }
        if(TextUtils.isEmpty(apiId.optString("ns")) || TextUtils.isEmpty(apiId.optString("name"))){
            throw  new IllegalStateException("参数非法，apiId不含ns或name");
        }

        // url and apiId are final locals captured by the anonymous CacheDao, so each instance
        // keeps the values this constructor validated.
        mCacheDao = new CacheDao<String>(){

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 1. 获取资源url
            @Override
            protected String getResourceUri() {
                return url;
            }

            // 构建明细类数据定义
            @Override
            protected DataSourceDefine newDetailDefine() {
                // The detail definition starts from the base one and sets the api url. When apiId
                // has entries, it also attaches an Api built from ns, name and languageSensitive,
                // the last defaulting to false when absent.
                DataSourceDefine ds = super.newDetailDefine().withApi(url);
                if(apiId.length() > 0){
                    String ns = apiId.optString("ns");
                    String name = apiId.optString("name");
                    boolean languageSensitive = apiId.optBoolean("languageSensitive", false);
                    Api api = new Api(ns, name, languageSensitive);
                    ds = ds.withApiId(api);
                }

                return ds;
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void getDetail(final IDataRetrieveListener<IDataItem> listener, Map<String, Object> param, HashMap<String, Object> options) {
        // force is true only when the option's string form equals true ignoring case, so a value
        // such as 1 or yes leaves it false. It is removed from options so it travels only as the
        // separate force argument.
        boolean force = false;
        if(options != null){
            Object o = options.get(FORCE);
            if(o != null){
                force = Boolean.valueOf(o.toString());
            }
            options.remove(FORCE);
        }else{
            // A null options map is replaced so the header, charset and method entries below have
            // a map to go into.
            options = new HashMap<>();
        }
        // The replaced header is kept local, so the stored template keeps its placeholders for
        // later calls.
        JSONObject mafHead = DataSourceUtils.replaceWithArg(merge_maf_head, param);
        JSONObject listHead = DataSourceUtils.getHeaderOption(options, mafHead);
        options.put("default_decode_charset", "UTF-8");
        options.put("_maf_header", listHead);
        options.put("http_method", merge_maf_method);

        // The wrapper converts each string from the cache layer with DataSourceUtils.getDataItem.
        // A JSONException from that conversion goes to the caller's onException instead of
        // propagating, while done, exceptions and the callback handler pass straight through.
        mCacheDao.get(new IDataRetrieveListener<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCacheDataRetrieve(String s, boolean b) {
                Log.i(DetailDataSourceApiImp.class.getSimpleName(), "onCacheDataRetrieve");
                try {
                    IDataItem dataItem = DataSourceUtils.getDataItem(s);
                    listener.onCacheDataRetrieve(dataItem, b);
                } catch (JSONException e) {
                    Log.w(DetailDataSourceStaticImp.class.getSimpleName(), "catch JSONException : " + e.getMessage());
                    listener.onException(e);
                }

            }

            @Override
            public void onServerDataRetrieve(String s) {
                Log.i(DetailDataSourceApiImp.class.getSimpleName(), "onServerDataRetrieve");
                try {
                    IDataItem dataItem = DataSourceUtils.getDataItem(s);
                    listener.onServerDataRetrieve(dataItem);
                } catch (JSONException e) {
                    Log.w(DetailDataSourceStaticImp.class.getSimpleName(), "catch JSONException : " + e.getMessage());
                    listener.onException(e);
                }
            }

            @Override
            public void done() {
                Log.i(DetailDataSourceApiImp.class.getSimpleName(), "done");
                listener.done();
            }

            @Override
            public void onException(Exception e) {
                Log.i(DetailDataSourceApiImp.class.getSimpleName(), "onException, e = " + e.getMessage());
                listener.onException(e);
            }

            @Override
            public Handler getCallBackLooperHandler()
            {
                return listener.getCallBackLooperHandler();
            }
        }, param,force,options);
    }




}
