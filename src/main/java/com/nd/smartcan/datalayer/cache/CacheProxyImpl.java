/*
 * Default CacheProxy for plain JSON responses. List data is the first list-valued field of a JSON
 * object, or the whole array when the response is an array, and every non-list top-level field
 * becomes global data. Detail, error message, update tick and deleted items come from the raw
 * response string and fixed keys of the response JSON.
 */
package com.nd.smartcan.datalayer.cache;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CacheProxyImpl extends CacheProxy {
    private static final String TAG = "CacheProxyImpl";

    public CacheProxyImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Object> getListDataFromResponse() {
        List<Object> objList = new ArrayList<Object>();

        Json2Std json = httpClient().getJson2Std();
        // A null parse gives an empty list; a parse that is not an object is taken as the result
        // array itself.
        if (json == null || !json.isMap()) {
            if (json == null) {
                return objList;
            }
            objList = json.getResultArray();
            return objList;
        }

        Map<String, Object> map = json.getResultMap();
        // 取出allkeys，使用第一个列表值
        Set<String> allKeys = map.keySet();
        Iterator<String> iterator = allKeys.iterator();
        // Only the first list in the map's iteration order is used, so when there are two list
        // fields, which one wins depends on that order.
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object obj = map.get(key);
            if (obj instanceof List) {
                objList.addAll((List<Object>) obj);
                Log.d(TAG, "getListDataFromResponse, add Key =" + key);

                break;
            }
        }

        return objList;
    }

    @Override
    protected Map<String, Object> getListGlobalFromResponse() {
        Map<String, Object> map = new HashMap<String, Object>();

        Map<?, ?> rootMap = httpClient().getRetrievedJson();
        if (rootMap != null && rootMap.size() > 0) {
            Set<String> allKeys = (Set<String>) rootMap.keySet();
            for (String key : allKeys) {
                Object obj = rootMap.get(key);
                if (!(obj instanceof List)) {
                    map.put(key, obj);
                }
            }
        }

        return map;
    }

    @Override
    protected String getDetailFromResponse() {
        return mHttpClient.getResponseString();
    }

    @Override
    protected String getErrorMsgFromResponse() {
        // Missing keys fall back to defaults: an empty message here, tick 0 and an empty deleted
        // string below.
        return MapHelper.getStringValueByKey(mResponseJson, "Msg", "");
    }

    @Override
    protected long getResponseTick() {
        return MapHelper.getLongValueByKey(mResponseJson, "update_time", 0L);
    }

    @Override
    protected String getDeletedFromResponse() {
        return MapHelper.getStringValueByKey(mResponseJson, "delete_items", "");
    }
}
