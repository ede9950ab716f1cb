/*
 * Configures the CacheDao base class to load User records: list and detail data sources are URL
 * templates under ${UCBaseUrlV10}, keyed by auth_id and given an expiry of DEFAULT_EXPIRE.
 * get(userId, isUpdateExpiredData) builds an auth_id filter and queries the detail data layer. The
 * Api and IDbInfo objects are static, so every instance shares one Api, built on first use, and
 * the same database info.
 */
package com.nd.uc.authentication.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.uc.authentication.model.User;

import java.util.HashMap;
import java.util.Map;

public final class UserCacheDao extends CacheDao<User> {
    /**
     * The value handed to withExpire for both the list and the detail source.
     */
    private static final int DEFAULT_EXPIRE = 86400;
    private static final String TAG = UserCacheDao.class.getSimpleName();
    private static final String UC_CACHE_NAMESPACE = "com_nd_uc_authentication_dao_model";
    private static final String UC_CACHE_DB_NAME = "cache";
    private static final String UC_MODULE_NAME = "uc";
    private static final IDbInfo UC_CACHE_DB_INFO = new IDbInfo() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDbName() {
            return UC_CACHE_DB_NAME;
        }

        @Override
        public String getModuleName() {
            return UC_MODULE_NAME;
        }
    };

    private static Api sApi = null;

    public UserCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes appId to CacheDao; the no-argument constructor uses the base class's default
     * constructor.
     */
    public UserCacheDao(String appId) {
        super(appId);
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // The list template takes ${key}, ${__start} and ${__count} placeholders for the search
        // key and paging; entries are identified and sorted by auth_id.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrlV10}users?$key=${key}&$offset=${__start}&$limit=${__count}")
                .withKeyField("auth_id")
                .withSortField("auth_id")
                .withExpire(DEFAULT_EXPIRE);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Addresses one user by ${auth_id}, the same key that get puts in its filter.
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrlV10}users/${auth_id}")
                .withKeyField("auth_id")
                .withExpire(DEFAULT_EXPIRE);
    }

    @Override
    protected String getResourceUri() {
        //do nothing
        return null;
    }

    /**
     * e.g. get(42, true) queries the detail layer with filter {auth_id=42} and passes true through
     * unchanged; a DaoException from the base get propagates to the caller.
     */
    public User get(long userId, boolean isUpdateExpiredData) throws DaoException {
        Map<String, Object> filter = new HashMap<>();
        filter.put("auth_id", userId);
        User user = get(getDefaultDetailDataLayer(), filter, isUpdateExpiredData);
        return user;
    }

    @Override
    public Api getApi() {
        return getSApi();
    }

    /**
     * Double-checked creation so concurrent first calls build a single Api, stored statically and
     * shared by every instance; it is built with extInfo dbName "uc_cache".
     */
    private static Api getSApi() {
        // 先不加锁
        if (sApi == null) {
            synchronized (UserCacheDao.class) {
                if (sApi == null) {
                    Map<String, Object> extInfo = new HashMap<>();
                    extInfo.put("dbName", "uc_cache");
                    sApi = new Api(UC_CACHE_NAMESPACE, User.class.getSimpleName(), false, extInfo);
                }
            }
        }
        return sApi;
    }

    /**
     * Always the same static object, naming database "cache" in module "uc".
     */
    @Override
    protected IDbInfo getSelfDbInfo() {
        return UC_CACHE_DB_INFO;
    }
}
