/*
 * Reads organization records through a cached detail data layer keyed by org_id with a one-day
 * expiry, and fetches node and user totals from count endpoints. get(long) wraps the org id in the
 * "org_id" parameter that fills the URL placeholders. The list and detail data-layer overrides
 * report each DaoException with the current trace id and then rethrow the same exception, so
 * callers still receive the failure.
 */
package com.nd.smartcan.accountclient.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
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

public final class OrganizationCacheDao extends CacheDao<Organization> implements OrganizationDao {

    public OrganizationCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", Organization.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The ${org_id} placeholder is filled from the "org_id" entry of the parameter map;
        // responses stay cached for 24 * 3600 seconds.
        return super.getDefaultDetailDefine().withApi("${UCBaseUrl}organizations/${org_id}")
                .withKeyField("org_id").withExpire(24 * 3600);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId) throws DaoException {
        // Not cached through the detail layer; the count comes from the OrgNodeAmount parsed out
        // of the response.
        String url = "${UCBaseUrl}organizations/${org_id}/nodes/actions/count";
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        OrgNodeAmount res = get(url, param, OrgNodeAmount.class);
        return res.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId) throws DaoException {
        // The count comes from the UserAmount parsed out of the response.
        String url = "${UCBaseUrl}organizations/${org_id}/users/actions/count";
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        UserAmount res = get(url, param, UserAmount.class);
        return res.getUserAmount();
    }

    @Override
    public Organization get(long orgId) throws DaoException {
        Map<String, Object> stringMap = new HashMap<>();
        stringMap.put("org_id", orgId);
        return get(stringMap);
    }

    @Override
    protected List<Organization> list(ListDataLayer<Organization> listDataLayer,
                                      Map<String, Object> param, boolean forceReload) throws DaoException {
        try {
            return super.list(listDataLayer, param, forceReload);
        } catch (DaoException e) {
            // Reports the error and then rethrows it unchanged, so error handling above is not
            // affected.
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public Organization get(DetailDataLayer<Organization> detailDataLayer,
                            Map<String, Object> param, boolean forceReload) throws DaoException {
        try {
            return super.get(detailDataLayer, param, forceReload);
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        return UCClientConst.UC_CACHE_DB_INFO;
    }

}
