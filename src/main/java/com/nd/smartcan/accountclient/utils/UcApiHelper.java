/*
 * Creates one cache Api per database/name pair and shares it through a static ConcurrentHashMap,
 * so repeated calls return the same instance. The database name given to each Api gets a "uc_"
 * prefix, and so does the one opened by getUcIncrementCacheDb.
 */
package com.nd.smartcan.accountclient.utils;

import android.util.Log;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.DbManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UcApiHelper {

    private static final String TAG = "UcApiHelper";
    private static final ConcurrentHashMap<String, Api> mApis = new ConcurrentHashMap<>();

    private UcApiHelper() {
        super();
    }

    /**
     * 获取Uc缓存Api
     */
    public static com.nd.smartcan.datalayer.cache.Api getUcApi(String dbName, String name) {
        // Example: dbName "user" and name "detail" give key "user_detail" and an Api whose
        // extendInfo dbName is "uc_user".
        String key = dbName + "_" + name;
        if (null == mApis.get(key)) {
            synchronized (mApis) {
                // The map is checked again inside the lock, so two threads that both missed do not
                // each create an Api.
                if (null == mApis.get(key)) {
                    Map<String, Object> extendInfo = new HashMap<>();
                    extendInfo.put("dbName", getUcDbName(dbName));
                    Api api = new com.nd.smartcan.datalayer.cache.Api("com_nd_smartcan_accountclient_core", name, false, extendInfo);
                    Log.i(TAG, "Instance of Api key = {" + key + "} created");
                    mApis.put(key, api);
                }
            }
        }

        return mApis.get(key);
    }

    /**
     * 获取Uc缓存的数据库db
     */
    private static String getUcDbName(String dbName) {
        return "uc_" + dbName;
    }

    public static ISQLiteDb getUcIncrementCacheDb() {
        return DbManager.instance().getDb(getUcDbName("increment_cache"));
    }
}
