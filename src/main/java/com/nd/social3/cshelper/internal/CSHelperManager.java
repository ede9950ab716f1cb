/*
 * Process-wide singleton that holds the helper's shared state. That state is the current uid used
 * in token keys, a map from component id to the configured storage service name, and two in-memory
 * LRU caches backed by DBManager. Setters write through to both memory and the database. Getters
 * check memory first, then fall back to the database, and return null when both copies are missing
 * or expired.
 */
package com.nd.social3.cshelper.internal;

import android.text.TextUtils;
import android.util.LruCache;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.social3.cshelper.internal.db.DBManager;

import java.util.HashMap;
import java.util.Map;

public class CSHelperManager {

    private Map<String, String> mServiceNameMap;
    private static volatile CSHelperManager sInstance;
    private long mCurrentUid;

    private LruCache<String, TokenInfo> mTokenInfoLruCache;
    private LruCache<String, SessionInfo> mSessionInfoLruCache;

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static CSHelperManager instance(){

        if(sInstance == null){

            synchronized (CSHelperManager.class){
                if(sInstance == null){
                    sInstance = new CSHelperManager();
                }
            }
        }
        return sInstance;
    }

    private CSHelperManager(){
        mServiceNameMap = new HashMap<String, String>();
        // LruCache counts entries here, so memory holds at most 500 tokens and 10 sessions before
        // the least recently used entry is evicted.
        mTokenInfoLruCache = new LruCache<String, TokenInfo>(500);
        mSessionInfoLruCache = new LruCache<String, SessionInfo>(10);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getCurrentUid() {
        return mCurrentUid;
    }

    public void setCurrentUid(long currentUid) {
        this.mCurrentUid = currentUid;
    }

    public String getServiceName(String cmpId){
        if(TextUtils.isEmpty(cmpId)){
            throw new IllegalArgumentException("empty cmpId");
        }

        String serviceName = mServiceNameMap.get(cmpId);
        if(TextUtils.isEmpty(serviceName)){
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                IConfigBean configBean = configManager.getServiceBean(cmpId);
                if(configBean != null) {
                    // A missing property is stored as an empty string, which the emptiness check
                    // above treats as a miss, so the config is queried again on the next call.
                    // With no config manager or bean, the method returns whatever the map held,
                    // which is null or empty.
                    serviceName = configBean.getProperty("cs_service_name", "");
                    mServiceNameMap.put(cmpId, serviceName);
                }
            }
        }

        return serviceName;
    }

    void setTokenInfo(String tokenKey, TokenInfo tokenInfo){
        mTokenInfoLruCache.put(tokenKey, tokenInfo);
        DBManager.instance().updateToken(tokenKey, tokenInfo);
    }

    TokenInfo getTokenInfo(String tokenKey, long expireAt) {

        TokenInfo tokenInfo = mTokenInfoLruCache.get(tokenKey);
        if (CSHelperUtil.isTokenInvalid(tokenInfo, expireAt)) {
            // A database hit is returned without being put back into the memory cache.
            tokenInfo = DBManager.instance().queryTokenInfo(tokenKey);

            if (CSHelperUtil.isTokenInvalid(tokenInfo, expireAt))
                tokenInfo = null;
        }
        return tokenInfo;

    }

    void setSession(String cmpId, SessionInfo sessionInfo) {
        mSessionInfoLruCache.put(cmpId, sessionInfo);
        DBManager.instance().updateSession(cmpId, sessionInfo);
    }

    SessionInfo getSession(String cmpId, long expireAt) {

        SessionInfo sessionInfo = mSessionInfoLruCache.get(cmpId);
        if (CSHelperUtil.isSessionInvalid(sessionInfo, expireAt)){
            sessionInfo = DBManager.instance().querySession(cmpId);
            if (CSHelperUtil.isSessionInvalid(sessionInfo, expireAt))
                sessionInfo = null;
        }

        return sessionInfo;
    }
}
