/*
 * Exposes to JavaScript, under the entry name sdp.dataCenter, two synchronous lookups that turn a
 * filter name into a JSON array string of data-provider names from the app factory's data center.
 * Both methods take the same path: check the param object, ask the data center for key-value or
 * list providers that match filterName, drop providers whose name is empty, and serialize the
 * names left. Every failure, from a missing data center to an exception in the query, yields the
 * empty array "[]" instead of an error. A caller therefore cannot tell "no match" from "failed"
 * except through the log.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取APPFactory提供的数据服务
 * 1.获取IKvDataProvider名称列表，支持 filter 过滤
 * 2.获取IListDataProvider名称列表，支持 filter 过滤
 * MODULE_NAME = "sdp.dataCenter"
 *
 */
public class DataCenterModule implements IJsModule{
    public static final String MODULE_NAME = "sdp.dataCenter";
    private static final String TAG = DataCenterModule.class.getSimpleName();

    private static final String JSON_FILTERNAME = "filterName";
    /**
     * Fetched once, when the module is built. If the factory has no data center, this stays null
     * and both lookups return "[]" for the life of this instance.
     */
    private IDataCenter dataCenter = AppFactory.instance().getDataCenter();

    public DataCenterModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取所有指定Filter的KvDataProvider名称
     * @param ctx
     * @param param 参数
     *
     *       <pre>
     *   {
     *   <li> filterName           过滤条件</li>
     *   }
     *       </pre>
     * @return provider名称的JSON数组字符串，失败时为空数组
     */
    @JsMethod(sync = true)
    public String getKVProviderNames(INativeContext ctx, JSONObject param){
        // Starts as "[]" and is replaced only after names have been collected, so every early
        // return and every caught exception hands back the empty array.
        String backJsonStr = new JSONArray().toString();
        if (null == dataCenter || null ==param) {
            return backJsonStr;
        }
        // optString yields "" for a missing key, so the isEmpty check below catches an absent
        // filterName the same way as an empty one.
        String filterName = param.optString(JSON_FILTERNAME);
        if (TextUtils.isEmpty(filterName)) {
            Logger.e(TAG, "filterName is null ， getKVProviderNames fail");
            return backJsonStr;
        }
        try {
            List<IKvDataProvider> subKvDataProviderlist =dataCenter.queryKvProviderByFilter(filterName);
            if (null != subKvDataProviderlist && !subKvDataProviderlist.isEmpty()) {
                List<String> providerNames = new ArrayList<>();
                // Example: providers named "a", "" and "b" give the list [a, b]. The empty name is
                // logged and skipped.
                for (IKvDataProvider subKv : subKvDataProviderlist) {
                    String providerName = subKv.getProviderName();
                    if (TextUtils.isEmpty(providerName)) {
                        Logger.e(TAG, "providerName is null");
                    } else {
                        providerNames.add(providerName);
                    }
                }
                // Reached when every matching provider had an empty name. It returns "[]" instead
                // of serializing an empty list.
                if (providerNames.isEmpty()) {
                    Logger.e(TAG, "the providerName list has get is empty ,getKVProviderNames fail");
                    return backJsonStr;
                }
                backJsonStr = JsonUtils.list2jsonStr(providerNames);
            } else {
                Logger.e(TAG, "the list has get is empty  ， getKVProviderNames fail");
            }
        }catch (Exception e){
            // backJsonStr is assigned only after the whole list is built. An exception from the
            // query or from getProviderName therefore leaves the result at "[]".
            Logger.e(TAG, " getKVProviderNames fail " +e.getMessage());
        }
        return backJsonStr;


    }

    /**
     * 获取所有指定Filter的ListDataProvider名称
     * @param ctx
     * @param param 参数
     *
     *       <pre>
     *   {
     *   <li> filterName           过滤条件</li>
     *   }
     *       </pre>
     * @return provider名称的JSON数组字符串，失败时为空数组
     */
    @JsMethod(sync = true)
    public String getListProviderNames(INativeContext ctx, JSONObject param){
        // Same contract as getKVProviderNames, but it queries list providers. Keep the two methods
        // in step when changing the validation or the result format.
        String backJsonStr = new JSONArray().toString();
        if (null == dataCenter || null ==param) {
            return backJsonStr;
        }
        String filterName = param.optString(JSON_FILTERNAME);
        if (TextUtils.isEmpty(filterName)) {
            Logger.e(TAG, "filterName is null ， getListProviderNames fail");
            return backJsonStr;
        }
        try {
            List<IListDataProvider> subKvDataProviderlist =dataCenter.queryListProviderByFilter(filterName);
            if (null != subKvDataProviderlist && !subKvDataProviderlist.isEmpty()) {
                List<String> providerNames = new ArrayList<>();
                for (IListDataProvider subKv : subKvDataProviderlist) {
                    String providerName = subKv.getProviderName();
                    if (TextUtils.isEmpty(providerName)) {
                        Logger.e(TAG, "providerName is empty");
                        continue;
                    }
                    providerNames.add(providerName);
                }
                if (providerNames.isEmpty()) {
                    backJsonStr = new JSONArray().toString();
                    Logger.e(TAG, "the list has get is empty  ， getListProviderNames fail");
                    return backJsonStr;
                }
                backJsonStr = JsonUtils.list2jsonStr(providerNames);
            } else {
                Logger.e(TAG, "the list has get is empty， getListProviderNames fail");
            }
        } catch (Exception e) {
            Logger.e(TAG, "getListProviderNames fail "+e.getMessage());
        }
        return backJsonStr;
    }


    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
