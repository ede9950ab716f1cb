/*
 * Process-wide singleton that maps a business code to its CreateAlarmCache. Lists that share a
 * business code therefore share one cache.
 */
package com.nd.android.im.remind.sdk.domainModel.alarmList;

import java.util.HashMap;
import java.util.Map;

public class CreateAlarmCacheManager {

    private static CreateAlarmCacheManager ourInstance = new CreateAlarmCacheManager();

    public static CreateAlarmCacheManager getInstance() {
        return ourInstance;
    }

    private CreateAlarmCacheManager() {}

    private Map<String, CreateAlarmCache> mData = new HashMap<>();

    public CreateAlarmCache getCache(String pBizCode){
        CreateAlarmCache cache = null;
        // Creates and registers an empty cache on first request, so this never returns null; a
        // null code is a valid HashMap key.
        if (mData.containsKey(pBizCode)){
            cache = mData.get(pBizCode);
        }
        else{
            cache = new CreateAlarmCache();
            mData.put(pBizCode, cache);
        }
        return cache;
    }

    public void clear(){
        // Drops every cache, so the next lookup for any code starts from an unloaded, empty cache.
        mData.clear();
    }

}
