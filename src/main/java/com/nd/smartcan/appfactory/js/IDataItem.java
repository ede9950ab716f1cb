package com.nd.smartcan.appfactory.js;

import org.json.JSONObject;

/**
 * Read access to one data record, as a whole object or field by field.
 */
public interface IDataItem {

    /**
     * 获得数据
     * @return 数据
     */
    JSONObject getData();

    /**
     * 获得Value
     * @param key key
     * @return value
     */
    String getValue(String key);

    /**
     * 获得Object
     * @param key key
     * @return Object
     */
    Object getObject(String key);

    /**
     * 获得JSONObject
     * @param key key
     * @return JSONObject
     */
    Object getJSONObject(String key);

    /**
     * 获得JSONArray
     * @param key key
     * @return JSONArray
     */
    Object getJSONArray(String key);
}
