/*
 * Keeps one static map of arguments that bindGlobalArgument hands to a data layer through
 * applyParam. Binding a key that already exists replaces its value, and unbinding removes it.
 */
package com.nd.smartcan.datalayer;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.interfaces.IDataLayer;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局绑定server查询参数到DataSource上.
 */
public class DataSourceGlobalArgument {
    protected static Map<String, Object> mGlobalBindArgument = new HashMap<>();

    public DataSourceGlobalArgument() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void bindArgument(String key, Object value) {
        mGlobalBindArgument.put(key, value);
    }

    public static void unBindArgument(String key) {
        mGlobalBindArgument.remove(key);
    }

    public static void bindGlobalArgument(IDataLayer dl) {
        dl.applyParam(mGlobalBindArgument);
    }
}
