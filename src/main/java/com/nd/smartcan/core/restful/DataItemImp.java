/*
 * Wraps one JSONObject behind the IDataItem getters. Each getter first checks the wrapped object
 * and returns the caller's default, or null for getObject, when it is null; otherwise it delegates
 * to the matching org.json opt method. JsonConverter builds one when a response is requested as
 * IDataItem.
 */
package com.nd.smartcan.core.restful;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

/**
 * 数据项的实现类<br>
 * 继承自 {@link IDataItem}
 */
public class DataItemImp implements IDataItem {

    private static final String TAG = DataItemImp.class.getSimpleName();
    /**
     * May be null; every getter checks it first and logs a warning instead of throwing.
     */
    private JSONObject mJsonObject;

    /**
     * 构造方法
     *
     * @param jobj  JSONObject对象
     */
    public DataItemImp(JSONObject jobj) {
        mJsonObject = jobj;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        if (mJsonObject == null) {
            Logger.w(TAG, "jsonobject is null");
            return defValue;
        }
        // optBoolean also returns defValue when the key is missing or its value is not a boolean;
        // the string "true" is accepted, while "yes" falls back to the default.
        return mJsonObject.optBoolean(key, defValue);
    }

    @Override
    public int getInt(String key, int defValue) {
        if (mJsonObject == null) {
            Logger.w(TAG, "jsonobject is null");
            return defValue;
        }
        // Numbers and numeric strings are coerced, and fractions are truncated, so 3.9 yields 3.
        return mJsonObject.optInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        if (mJsonObject == null) {
            Logger.w(TAG, "jsonobject is null");
            return defValue;
        }
        return mJsonObject.optLong(key, defValue);
    }

    @Override
    public double getDouble(String key, double defValue) {
        if (mJsonObject == null) {
            Logger.w(TAG, "jsonobject is null");
            return defValue;
        }
        return mJsonObject.optDouble(key, defValue);
    }

    @Override
    public String getString(String key, String defValue) {
        if (mJsonObject == null) {
            Logger.w(TAG, "jsonobject is null");
            return defValue;
        }
        // Non-string values come back as their text form, so a stored 5 is returned as "5".
        return mJsonObject.optString(key, defValue);
    }

    @Override
    public Object getObject(String key) {
        if (mJsonObject == null) {
            Logger.w(TAG, "jsonobject is null");
            return null;
        }
        // Only a nested JSON object is returned; an array or a plain value under the key yields
        // null.
        return mJsonObject.optJSONObject(key);
    }

}
