/*
 * Detail-mode cache DAO exposed to JavaScript. The base class parses the JSON configuration, and
 * then an inner CacheDao is built from those parsed fields to serve get requests, with results
 * streamed back through XDataRetrieveListener. List operations keep the base class behaviour of
 * failing the call.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

import org.json.JSONObject;

public class CacheDaoDetail extends DefaultJsCacheDao {

    public CacheDaoDetail(JSONObject param) {
        super(param);
        prepareDao(param);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    final static String TAG = CacheDaoDetail.class.getSimpleName();
    /**
     * This null initializer runs after super(param) returns but before the constructor body, so
     * the DAO that prepareDao assigns there is not overwritten.
     */
    XCacheDao mCacheDao = null;

    private void prepareDao(JSONObject param){
        mCacheDao = new XCacheDao();
    }

    class XCacheDao extends CacheDao<String>{

        public XCacheDao(){
            // Reads the outer instance's _apiId_ns, _apiId_name and _languageSensitive, which are
            // already parsed because this object is created only after the base constructor
            // finishes.
            setApi(new Api(_apiId_ns, _apiId_name, _languageSensitive));
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        protected String getResourceUri() {
            return null;
        }

        @Override
        protected DataSourceDefine getDefaultDetailDefine() {
            DataSourceDefine dataSourceDefine = super.getDefaultDetailDefine();
            // Overrides the framework default with the parsed expire and url, fixed detail mode
            // and cacheProxy type, whatever type the configuration named.
            dataSourceDefine.withExpire(_expire)
                    .withMode("detail")
                    .withApi(_url)
                    .withType("cacheProxy");
            return dataSourceDefine;
        }
    }


    @Override
    public void get(INativeContext nativeContext, JSONObject jsonObj) {
        Map<String, Object> paramMap = prepareUriParamMap(jsonObj);
        Map<String, Object> options = prepareOptions(jsonObj);
        // force is read with optBoolean, so a missing or non-boolean value counts as false.
        mCacheDao.get(new XDataRetrieveListener(nativeContext, mCacheDao), paramMap, jsonObj.optBoolean("force"), options);
    }

    @Override
    public void clearDetailCache(INativeContext nativeContext, JSONObject jsonObj) {
        mCacheDao.clearListCache();
        nativeContext.success("");
    }

    @Override
    public String getTraceId() {
        if (mCacheDao != null) {
            return mCacheDao.getTraceId();
        }
        return super.getTraceId();
    }
}
