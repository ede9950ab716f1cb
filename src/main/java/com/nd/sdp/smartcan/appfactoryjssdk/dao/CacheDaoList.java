/*
 * List-mode cache DAO exposed to JavaScript. The base class parses the JSON configuration, and an
 * inner CacheDao configured from those fields serves list, nextPage and clearListCache. Results
 * reach the script through XListDataRetrieveListener. nextPage forwards only options, with no bind
 * parameters or force flag, unlike list.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.Map;

import org.json.JSONObject;

public class CacheDaoList extends DefaultJsCacheDao {

    public CacheDaoList(JSONObject param) {
        super(param);
        prepareDao(param);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    final static String TAG = CacheDaoList.class.getSimpleName();
    /**
     * This null initializer runs before the constructor body, so the DAO assigned in prepareDao
     * survives.
     */
    XCacheDao mCacheDao = null;

    private void prepareDao(JSONObject param) {
        Logger.v(TAG, "prepareDao");
        mCacheDao = new XCacheDao();
    }

    class XCacheDao extends CacheDao<String> {

        public XCacheDao() {
            Api api = new Api(_apiId_ns, _apiId_name, _languageSensitive);
            setApi(api);
            Logger.v(CacheDaoList.TAG, "api=" + getApi().toString());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected String getResourceUri() {
            return null;
        }

        @Override
        protected DataSourceDefine getDefaultListDefine() {
            Logger.v(CacheDaoList.TAG, "XCacheDao.getDefaultListDefine");
            DataSourceDefine dataSourceDefine = super.getDefaultListDefine();
            dataSourceDefine.withExpire(_expire)
                    .withPagesize(_pagesize)
                    .withMode("list")
                    .withApi(_url)
                    .withType("cacheProxy");
            // Key and sort fields are applied only when configured; parseParam leaves them as
            // empty strings otherwise, never null, because getString does not return null, so
            // isEmpty cannot throw here.
            if (!_key_field.isEmpty()) {
                dataSourceDefine.withKeyField(_key_field);
            }
            if (!_sort_field.isEmpty()) {
                dataSourceDefine.withSortField(_sort_field);
            }
            return dataSourceDefine;
        }
    }


    @Override
    public void list(INativeContext nativeContext, JSONObject jsonObj) {
        Logger.v(TAG, "list");
        Map<String, Object> paramMap = prepareUriParamMap(jsonObj);
        Map<String, Object> options = prepareOptions(jsonObj);
        // A missing force value counts as false.
        mCacheDao.list(new XListDataRetrieveListener(nativeContext, mCacheDao), paramMap, jsonObj.optBoolean("force"), options);
    }

    @Override
    public void nextPage(INativeContext nativeContext, JSONObject jsonObj) {
        Map<String, Object> options = prepareOptions(jsonObj);

        // Only an absent key gets the default false; a caller-supplied value is kept, including
        // JSON null, which opt stores as JSONObject.NULL rather than null.
        if (options.get("_maf_merge_previous_data") == null) {
            options.put("_maf_merge_previous_data", false);
        }

        mCacheDao.nextPage(new XListDataRetrieveListener(nativeContext, mCacheDao), options);
    }

    @Override
    public void clearListCache(INativeContext nativeContext, JSONObject jsonObj) {
        mCacheDao.clearListCache();
        nativeContext.success("");
    }

    @Override
    public String getTraceId() {
        // Falls back to the base class, which returns null.
        if (mCacheDao != null) {
            return mCacheDao.getTraceId();
        }
        return super.getTraceId();
    }
}
