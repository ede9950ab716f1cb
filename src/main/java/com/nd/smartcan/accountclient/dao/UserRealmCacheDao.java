/*
 * Fetches and caches one user's realm-specific details, keyed by user id and realm, in the general
 * UC cache database. get(long, String, boolean) puts both values into a bind map and reads through
 * the default detail data layer, whose URL fills ${user_id} and ${realm} from that map. The list
 * and detail overrides forward to the parent and, on a DaoException, report it with the trace id
 * before rethrowing it unchanged.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserRealmCacheDao extends CacheDao<UserRealm> {
    private static final String TAG = "UserRealmCacheDao";

    public UserRealmCacheDao() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only references
        // Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public UserRealmCacheDao(String objId) {
        super(objId);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        DataSourceDefine dataSourceDefine = super.getDefaultDetailDefine();
        // The placeholder names must match the bind-map keys set in get: user_id and realm.
        String api = "${UCBaseUrl}users/${user_id}?realm=${realm}";

        // Entries are keyed by user_id and expire after 24 * 60 * 60 = 86400, the same value the
        // user list define uses.
        dataSourceDefine.withApi(api).withKeyField("user_id").withExpire(24 * 60 * 60);
        return dataSourceDefine;
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    /**
     * 获取用户详细信息
     * @param userId
     * @param realm
     * @param force true表示强制从网络取
     * @return UserRealm
     * @throws DaoException 其他错误
     */
    public UserRealm get(long userId, String realm, boolean force) throws DaoException {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);

        map.put("realm", realm);
        // force becomes forceRefresh; a DaoException is reported by the override below before it
        // reaches the caller.
        UserRealm user = get(getDefaultDetailDataLayer(), map, force);
        return user;
    }

    @Override
    protected List<UserRealm> list(ListDataLayer<UserRealm> dataLayer, Map<String, Object> bindParam, boolean forceRefresh) throws DaoException {
        try {
            return super.list(dataLayer, bindParam, forceRefresh);
        } catch (DaoException e) {
            // Reporting does not swallow the error: the same exception is rethrown.
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public UserRealm get(DetailDataLayer<UserRealm> dataLayer, Map<String, Object> bindParam, boolean forceRefresh) throws DaoException {
        try {
            return super.get(dataLayer, bindParam, forceRefresh);
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public Api getApi() {
        // Uses the "cache" API group for "UserRealm", not the "increment_cache" group of
        // UserIncrementCacheDao.
        return UcApiHelper.getUcApi("cache", UserRealm.class.getSimpleName());
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_CACHE_DB_INFO;
    }
}
