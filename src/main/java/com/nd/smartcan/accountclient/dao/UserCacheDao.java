/*
 * Provides cached user lookups against the user service: paged lists and searches of users in an
 * organization or one of its nodes, single and batch user details, and setting a user's current
 * node. Each list or detail request is described by a URL template plus key, sort and expiry
 * settings, and the inherited list and get machinery run it. List layers for node users, node
 * search and all organization users are built on first use and kept in fields. Detail lookups
 * always read the default realm, then merge extra realm information from UserRealmCacheDao when
 * another realm is asked for. Failures in list and get are reported with the current trace id and
 * rethrown.
 */
package com.nd.smartcan.accountclient.dao;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.CacheUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.DetailDataLayer;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户接口缓存层
 *
 * 用户接口请求,URL都是.../users/...均可理解为是常规用户接口,不能理解为一个专门查询人员的接口
 */
public final class UserCacheDao extends CacheDao<User> implements UserDao {
    private static final String TAG = "UserCacheDao";

    public UserCacheDao(String objId) {
        super(objId);
    }

    public UserCacheDao() {
        // Boolean.FALSE unboxes to false, so this branch never runs and the constructor only
        // references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
    protected DataSourceDefine getDefaultListDefine() {
        // Search by keyword across all users; placeholder names match the keys that search(String,
        // int, int) puts in its map.
        return super.getDefaultListDefine()
                .withApi("${UCBaseUrl}users?$key=${key}&$offset=${__start}&$limit=${__count}")
                .withKeyField("user_id")
                .withSortField("user_id")
                .withExpire(86400)
                ;
    }
	
    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // Detail entries are keyed by user_id, and the realm in the URL is part of each request.
        return super.getDefaultDetailDefine()
                .withApi("${UCBaseUrl}users/${user_id}?realm=${realm}")
                .withKeyField("user_id")
                .withExpire(86400)
                ;
    }

    @Override
    public Api getApi() {
        return UcApiHelper.getUcApi("cache", User.class.getSimpleName());
    }

    /**
     * Requests go through getApi() instead, so no resource URI is given.
     */
    @Override
    protected String getResourceUri() {
        // 该接口请使用getApi()
        return null;
    }

    private ListDataLayer mOrgNodeUserListDataLayer;

    /**
     * Built on the first call and reused after that, so every node listing shares the same layer
     * and its cache settings.
     */
    public ListDataLayer getOrgNodeUserListDataLayer() {
        if (mOrgNodeUserListDataLayer == null) {
            mOrgNodeUserListDataLayer = newListDataLayer(
                    newListDefine()
                            .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users?$offset=${__start}&$limit=${__count}")
                            .withKeyField("user_id")
                            .withSortField("user_id")
                            .withExpire(86400));
        }

        return mOrgNodeUserListDataLayer;
    }

    public List<User> listOrgNodeUser(Map<String, Object> param, boolean force) throws DaoException {
        return list(getOrgNodeUserListDataLayer(), param, force);
    }

    private ListDataLayer mOrgNodeUserSearchListDataLayer;

    public ListDataLayer getOrgNodeUserSearchListDataLayer() {
        if (mOrgNodeUserSearchListDataLayer == null) {
            // The name and filter values are put into the query string exactly as given, which is
            // why search encodes them before they arrive here.
            mOrgNodeUserSearchListDataLayer = newListDataLayer(
                    newListDefine()
                            .withApi("${UCBaseUrl}organizations/${org_id}/orgnodes/${node_id}/users/actions/search?name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}")
                            .withKeyField("user_id")
                            .withSortField("user_id")
                            .withExpire(86400));
        }

        return mOrgNodeUserSearchListDataLayer;
    }

    public List<User> searchOrgNodeUser(Map<String, Object> param, boolean force) throws DaoException {
        return list(getOrgNodeUserSearchListDataLayer(), param, force);
    }

    @Override
    public List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException {
        // Each map key matches a placeholder in the node template, so org_id and node_id fill
        // ${org_id} and ${node_id}.
        Map<String, Object> param = new HashMap<>();
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // Passes false, so cached pages are used when they are available.
        return listOrgNodeUser(param, false);
    }

    @Override
    public List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException {
        // An empty filter means the search is by name only.
        return search(key, "", orgId, nodeId, size, pageNum);
    }

    @Override
    public List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException {

        Log.d(TAG, "key=" + key + ",filter=" + filter + ",orgId=" + orgId + ",nodeId="+ nodeId + ",size=" + size + ",pageNum="+pageNum);

        Map<String, Object> param = new HashMap<>();
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("org_id", orgId);
        param.put("node_id", nodeId);
        // Encoding keeps spaces and reserved characters from breaking the URL; for example "a b"
        // is sent as "a%20b".
        param.put("user_name", Uri.encode(key));
        param.put("filter", Uri.encode(filter));

        List<User> user = searchOrgNodeUser(param, false);
        // A null result is logged as size 0 rather than failing.
        Log.d(TAG, "user.size=" + (user == null ? 0 : user.size()));
        return user;
    }

    @Override
    public List<User> search(String key, int size, int pageNum) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("key", Uri.encode(key));
        return list(param, false);
    }

    @Override
    public User get(long uid, String realm) throws DaoException {
        return get(uid, realm, false);
    }

    public User get(long uid, boolean force) throws DaoException {
        return get(uid, "", force);
    }

    @Override
    public User get(long uid, String realm, boolean force) throws DaoException {
        Log.i(TAG, "get user, uid=" + uid + ",领域=" + realm + ", 强制网络获取=" + force);

        Map<String, Object> param = new HashMap<>();
        param.put("user_id", uid);

        // Fixing the realm means the same user gets one default-realm cache entry no matter which
        // realm the caller asks for.
        param.put("realm", "uc.sdp.nd");

        User user = get(getDefaultDetailDataLayer(), param, force);

        // 从详情领域出发获取，必须有detail标志为true
        if (user != null) {
            // Marks the entity as loaded from the detail layer, as opposed to a list entry.
            user.setHasDetail(true);
            // 从详情领域出发获取，用户实体中需要包含realm的额外信息
            if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
                UserRealm userRealm = new UserRealmCacheDao().get(uid, realm, force);
                if (userRealm != null && userRealm.getRealmExInfo() != null) {
                    // Entries from the realm lookup are added to the user's map, and any keys that
                    // match are overwritten.
                    user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                }
            }
        }

        return user;
    }

    /**
     * 获取用户信息
     *
     * @param uids  用户id集合
     * @param realm 领域名称
     * @return
     */
    @Override
    public List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        String uri = "${UCBaseUrl}users/actions/query?realm=${realm}";
        List<User> result = new ArrayList<>();

        // A null or empty id array returns an empty list without any network call.
        if (null == uids || uids.length < 1) {
            return result;
        }

        List<User> users = new ArrayList<>();
        // Each id becomes a minimal User, and these are posted as the request body.
        for (long uid : uids) {
            users.add(new User(uid));
        }
        Map<String, Object> param = new HashMap<>();
        param.put("realm", realm);
        final UserList userList = post(uri, users, param, UserList.class);

        // If the server returns no items, the caller gets the empty list created above, never
        // null.
        if (userList != null && userList.getItems() != null && !userList.getItems().isEmpty()) {
            result = userList.getItems();
            // Only default-realm results match what the detail layer stores, so only those refresh
            // the detail cache, asynchronously.
            if (RealmUtil.equalsDefaultRealm(realm)) {
                CacheUtil.updateUserDetailCacheAsync(userList.getItems(), getDefaultDetailDefine(), getUserURIBindMap(getDefaultDetailDefine().getApi()));
            }
        }

        return result;

    }

    /**
     * Binds the default realm into the detail template, so the returned bind map lines up with the
     * entries that get() stores.
     */
    private String getUserURIBindMap(String api) {
        ClientResource clientResource = new ClientResource(api);
        Map<String, Object> params = new HashMap<>();
        params.put("realm", "uc.sdp.nd");
        clientResource.bindArgument(params);
        return clientResource.getURIBindMap();
    }

    @Override
    public void triggerSynchronize(long orgId) throws DaoException {
    }

    private ListDataLayer mOrgAllUserListDataLayer;

    public ListDataLayer getOrgAllUserListDataLayer() {
        if (mOrgAllUserListDataLayer == null) {
            // Uses the same template and cache shape as the node lists, but covers the whole
            // organization.
            mOrgAllUserListDataLayer = newListDataLayer(
                    newListDefine()
                            .withApi("${UCBaseUrl}organizations/${org_id}/users?$offset=${__start}&$limit=${__count}&update_time=0")
                            .withKeyField("user_id")
                            .withSortField("user_id")
                            .withExpire(86400)
                            //分页大小
                            .withPagesize(150));
        }

        return mOrgAllUserListDataLayer;
    }

    @Override
    public List<User> listAll(long orgId, int size, int pageNum, boolean force) throws DaoException {
        Map<String, Object> param = new HashMap<>();

        // Unlike list(orgId, nodeId, ...), the caller chooses whether to skip the cache.
        param.put("__count", size);
        param.put("__page", pageNum);
        param.put("org_id", orgId);
        return list(getOrgAllUserListDataLayer(), param, force);
    }

    @Override
    public User setCurrentNode(long uid, long orgId, long nodeId) throws DaoException {
        // Sends a PATCH whose node_id field becomes the user's current node, and returns the
        // updated user from the response.
        String api = "${UCBaseUrl}organizations/${org_id}/users/${user_id}/current_node";
        ClientResource cr = new ClientResource(api);

        try {
            cr.bindArgument("org_id", orgId);
            cr.bindArgument("user_id", uid);
            cr.addField("node_id", String.valueOf(nodeId));
            return cr.patch(User.class);
        } catch (ResourceException e) {
            // The trace id is read from this resource before the error is wrapped, so the report
            // matches the failed request.
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Log.w(TAG, e.getMessage());
            throw new DaoException(e);

        }
    }

    @Override
    public User getUserDetailFromCache(long uid, String realm) {

        Map<String, Object> param = new HashMap<>();
        param.put("user_id", uid);

        param.put("realm", "uc.sdp.nd");

        User user = getDetailCache(param);

        // 从详情领域出发获取，必须有detail标志为true
        if (user != null) {
            user.setHasDetail(true);
            // 从详情领域出发获取，用户实体中需要包含realm的额外信息
            if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
                // Reuses the same map with the realm swapped, so the realm cache is keyed by
                // user_id and the requested realm.
                param.put("realm", realm);
                UserRealm userRealm = new UserRealmCacheDao().getDetailCache(param);
                if (userRealm != null && userRealm.getRealmExInfo() != null) {
                    user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                }
            }
        }

        return user;
    }

    @Override
    public void getUserInfo(long uid, String realm, boolean force, IDataRetrieveListener<User> callback) {
        //领域名称为空时，使用默认领域uc.sdp.nd
        realm = RealmUtil.defaultRealm(realm);

        Map<String, Object> param = new HashMap<>();
        param.put("user_id", uid);
        param.put("realm", realm);

        get(callback, param, force);

    }

    @Override
    protected List<User> list(ListDataLayer<User> listDataLayer, Map<String, Object> param, boolean force) throws DaoException {
        try {
            return super.list(listDataLayer, param, force);
        } catch (DaoException e) {
            // Reports the error with this DAO's trace id and rethrows the same exception, so
            // callers still see the original failure.
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    public User get(DetailDataLayer<User> detailDataLayer, Map<String, Object> param, boolean force) throws DaoException {
        try {
            return super.get(detailDataLayer, param, force);
        } catch (DaoException e) {
            // Same report-and-rethrow as list, applied to every detail lookup including get(uid,
            // realm, force).
            UcExceptionReporterHelper.reportException(getTraceId(), e);
            throw e;
        }
    }

    @Override
    protected IDbInfo getSelfDbInfo() {
        // Cached entries for this DAO live in the database described by this constant.
        return UCClientConst.UC_CACHE_DB_INFO;
    }
}
