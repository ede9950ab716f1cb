/*
 * Wraps one JSON object as an IDataItem for the script-side interface. Each lookup by key returns
 * null when no object was given, and getObject tries a nested object first, then an array, and
 * finally falls back to the string value.
 */
package com.nd.smartcan.appfactory.dataSource.imp;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.js.IDataItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * js接口的DataItem实现
 *
 */
public class DataItemImp implements IDataItem{
    private JSONObject mJsonObject;
    public DataItemImp(JSONObject jsonObject){
        mJsonObject = jsonObject;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public String getValue(String key) {

        return mJsonObject == null ? null : mJsonObject.optString(key);
    }

    @Override
    public JSONObject getJSONObject(String key) {
        return mJsonObject == null ? null : mJsonObject.optJSONObject(key);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        return mJsonObject == null ? null : mJsonObject.optJSONArray(key);
    }

    /**
     * For a missing key on a non-null object, both typed lookups return null, so the result is the
     * optString value, which is an empty string.
     */
    @Override
    public Object getObject(String key) {
        Object o = mJsonObject == null ? null : getJSONObject(key);

        if(o == null){
            o = getJSONArray(key);
            if(o == null){
                return getValue(key);
            }
        }
        return o;
    }

    @Override
    public JSONObject getData() {
        return mJsonObject;
    }
}
