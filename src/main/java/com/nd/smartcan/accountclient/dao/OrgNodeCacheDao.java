/*
 * Gives cached, paged access to organisation nodes on top of CacheDao. URL templates with ${...}
 * placeholders define a child-node list, a node detail and a name search, and the public methods
 * fill a parameter map and delegate to the base list and get. Failures in list and get are
 * reported with the DAO's trace id and then rethrown unchanged. Count queries use the base get
 * with an explicit URL pattern, while getAllParentNodes calls the server directly through
 * ClientResource.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.model.IdList;
import com.nd.smartcan.accountclient.model.OrgNodeAmount;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {

    public OrgNodeCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Api getApi() {
        // The cache API is looked up under the name "cache" and the simple class name "OrgNode".
        return UcApiHelper.getUcApi("cache", OrgNode.class.getSimpleName());
    }

    @Override
    protected DataSourceDefine getDefaultListDefine() {
        // The caller's params supply ${org_id}, ${node_id} and ${__count}, and none of the methods
        // here put __start in the map. node_id is both the key field and the sort field, and 86400
        // is passed as the expiry.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/childnodeamounts?$offset=${__start}&$limit=${__count}")
                .withKeyField("node_id").withSortField("node_id").withExpire(86400);
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}").withKeyField("node_id")
                .withExpire(86400);
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    public long getSubNodeAmount(long orgId, long nodeId) throws DaoException {
        String urlPattern = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/nodes/actions/count";
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // The pattern is expanded with org_id and node_id, the response is mapped to
        // OrgNodeAmount, and only its node count is returned.
        OrgNodeAmount res = get(urlPattern, param, OrgNodeAmount.class);
        return res.getNodeAmount();
    }

    @Override
    public long getUserAmount(long orgId, long nodeId) throws DaoException {
        String urlPattern = "${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/count";
        Map<String, Object> param = new HashMap<>();
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        UserAmount res = get(urlPattern, param, UserAmount.class);
        return res.getUserAmount();
    }

    private ListDataLayer mSearchListDataLayer;

    /**
     * The search layer is built on the first call and reused afterwards, so every search shares
     * one definition. The name reaches the query string through ${node_name}.
     */
    public ListDataLayer getSearchListDataLayer() {
        if (mSearchListDataLayer == null) {
            mSearchListDataLayer = newListDataLayer(newListDefine()
                    .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/actions/search?name=${node_name}&$offset=${__start}&$limit=${__count}")
                    .withKeyField("node_id").withSortField("node_id").withExpire(86400));
        }
        return mSearchListDataLayer;
    }

    public List<OrgNode> search(Map<String, Object> param, boolean forceRefresh) throws DaoException {
        return list(getSearchListDataLayer(), param, forceRefresh);
    }

    @Override
    public List<OrgNode> list(long orgId, long nodeId, int pageSize, int pageNum) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("__count", pageSize);
        params.put("__page", pageNum);
        params.put("org_id", orgId);
        params.put("node_id", nodeId);
        // __page is passed along with __count, and the refresh flag is false.
        return list(params, false);
    }

    @Override
    public List<OrgNode> search(String nodeName, long orgId, long nodeId, int pageSize, int pageNum)
            throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("__count", pageSize);
        params.put("__page", pageNum);
        params.put("org_id", orgId);
        params.put("node_id", nodeId);
        // The name is URI-encoded before substitution so that spaces and reserved characters keep
        // the query string intact; "a b" becomes "a%20b".
        params.put("node_name", Uri.encode(nodeName));
        return search(params,false);
    }

    @Override
    public OrgNode get(long orgId, long nodeId) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("org_id", orgId);
        params.put("node_id", nodeId);
        return get(params);
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
    }

    @Override
    protected List<OrgNode> list(ListDataLayer<OrgNode> dataLayer, Map<String, Object> params, boolean isFlush)
            throws DaoException {
        try {
            return super.list(dataLayer, params, isFlush);
        } catch (DaoException e) {
            // The exception is reported with this DAO's trace id and then rethrown, so callers
            // still receive the original DaoException.
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public OrgNode get(DetailDataLayer<OrgNode> dataLayer, Map<String, Object> params, boolean isFlush)
            throws DaoException {

        try {
            return super.get(dataLayer, params, isFlush);
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException {
        String url = "${UCBaseUrl}/organizations/${org_id}/orgnodes/${node_id}/parents";
        ClientResource cr = new ClientResource(url);
        cr.bindArgument("org_id", orgId);
        cr.bindArgument("node_id", nodeId);
        try {
            IdList idList = cr.get(IdList.class);
            // A null response maps to an empty list rather than to null.
            List<Long> allParentList = idList != null ? idList.getIds() : new ArrayList<Long>();
            return allParentList;
        } catch (ResourceException e) {
            // The trace id comes from this ClientResource, because the request does not go through
            // the cache layer.
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        // Cached node data goes into the database described by UCClientConst.UC_CACHE_DB_INFO.
        return UCClientConst.UC_CACHE_DB_INFO;
    }
}
