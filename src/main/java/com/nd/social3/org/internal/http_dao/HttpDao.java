/*
 * Wraps the organization REST DAOs behind one process-wide singleton that hands back the public
 * UserInfo, NodeInfo and NodePath types. Most public methods build a fresh DAO for each call and
 * first take the institution id from getAuthInfo. getAuthInfo caches the auth info under
 * mAuthInfoLock, and a local broadcast receiver clears it when the current user changes. Some
 * calls chain requests: child-node listings fetch node trees and then full node data through one
 * multiget, and path lookups fetch each node with its own request. Methods that take instId or
 * authId as an argument skip the auth lookup.
 */
package com.nd.social3.org.internal.http_dao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.NodePathInternal;
import com.nd.social3.org.internal.bean.ServiceTime;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.bean.ValidInfoInternal;
import com.nd.social3.org.internal.utils.InterfaceExtKt;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.util.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HttpDao {
    private static final String TAG = "HttpDao";

    /**
     * Volatile so the double-checked read in instance() never sees a partly built object from
     * another thread.
     */
    private static volatile HttpDao sHttpDao = null;

    /**
     * Guards mAuthInfoInternal for both getAuthInfo and the broadcast receiver, so a reset cannot
     * interleave with a fill.
     */
    private final Object mAuthInfoLock = new Object();
    /**
     * Null until the first getAuthInfo call, and null again after each current-user broadcast.
     */
    @Nullable
    private ValidInfoInternal mAuthInfoInternal;

    private HttpDao(Context context) {
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(context);

        IntentFilter loginFilter = new IntentFilter();
        // The action is the decimal string of a resource id, so the sender must build its Intent
        // action with the same String.valueOf call or the receiver never fires.
        loginFilter.addAction(String.valueOf(R.id.org_lb_current_uid_update));
        bm.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "onReceive login action");
                }

                // The current user changed, so the cached auth info must be fetched again.
                synchronized (mAuthInfoLock) {
                    mAuthInfoInternal = null;
                }
            }
        }, loginFilter);
    }

    /**
     * Double-checked locking: only the first call builds the instance, so a context passed on any
     * later call is ignored.
     */
    public static HttpDao instance(Context context){
        HttpDao tmp = sHttpDao;
        if (tmp == null){
            synchronized (HttpDao.class){
                tmp = sHttpDao;
                if (tmp == null){
                    tmp = new HttpDao(context);
                    sHttpDao = tmp;
                }
            }
        }

        return tmp;
    }

    /**
     * The lock is held across the network call, so concurrent callers wait and only one auth
     * request runs. If authUser throws, the cache stays null and the next call tries again.
     */
    public ValidInfoInternal getAuthInfo() throws DaoException {
        synchronized (mAuthInfoLock) {
            ValidInfoInternal authInfoInternal;
            if (mAuthInfoInternal != null) {
                authInfoInternal = mAuthInfoInternal;
            } else {
                AuthUserDao dao = new AuthUserDao();
                AuthUserDao.ParamAuthInfo param = new AuthUserDao.ParamAuthInfo("", null, null, null, null, null);
                authInfoInternal = dao.authUser(param);
                mAuthInfoInternal = authInfoInternal;
            }

            return authInfoInternal;
        }
    }

    public long getUserAmount(long nodeId) throws DaoException {
        GetUserAmountDao dao = new GetUserAmountDao();
        return dao.get(getAuthInfo().getInstId(), nodeId, false);
    }

    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws DaoException {
        GetUserInfosDao getUserInfosDao = new GetUserInfosDao();
        // Per the parameter names used in getUserInfos(instId, ...) below, both false flags mean
        // no total count and no forced network fetch.
        GetUserInfosDao.UserInfos userInfos = getUserInfosDao.get(getAuthInfo().getInstId(), nodeId, offset, limit, false, false);
        // The copy widens the element type to UserInfo before InterfaceExtKt.sort orders it
        // relative to nodeId.
        return InterfaceExtKt.sort(new ArrayList<UserInfo>(userInfos.getUserInfos()),nodeId);
    }

    public List<UserInfo> searchChildUserInfo(long nodeId,
                                              String key,
                                              boolean needChildren,
                                              int offset,
                                              int limit) throws DaoException {

        SearchUserDao searchUserDao = new SearchUserDao();

        GetUserInfosDao.UserInfos userInfos = searchUserDao.get(getAuthInfo().getInstId(),
                nodeId,
                key,
                needChildren,
                offset,
                limit,
                false,
                false);
        // Search hits are copied but not sorted, unlike getUserInfos.
        return  new ArrayList<UserInfo>( userInfos.getUserInfos());
    }

    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws DaoException{
        final GetNodeTreesDao getNodeTreesDao = new GetNodeTreesDao();

        // The tree response carries only node ids here, so nodeTrees2NodeInfos makes a second
        // request for full node data.
        final GetChildNodesDao.NodeTrees nodeTrees = getNodeTreesDao.get(getAuthInfo().getInstId(), nodeId, offset, limit, false, false);
        List<NodeInfoInternal> nodeInfos = nodeTrees2NodeInfos(nodeTrees);
        return InterfaceExtKt.sort(new ArrayList<NodeInfo>(nodeInfos));
    }

    public Map<Long,Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws DaoException{
        final GetNodeTreesDao getNodeTreesDao = new GetNodeTreesDao();

        // The seven-argument variant is the only one here whose trees are read for per-node user
        // amounts.
        final GetChildNodesDao.NodeTrees nodeTrees = getNodeTreesDao.get(getAuthInfo().getInstId(), nodeId, offset, limit, true, true,true);
        final List<GetChildNodesDao.NodeTreeInternal> childNodes =nodeTrees.getNodeTrees();
        Map<Long,Integer> userCount = new HashMap<>();
        // A null tree list yields an empty map, and a duplicate node id keeps the last amount.
        if(childNodes != null){
            for(GetChildNodesDao.NodeTreeInternal node : childNodes){
                userCount.put(node.getNodeId(),node.getUserAmount());
            }
        }

        return userCount;
    }

    /**
     * Gathers the child ids and resolves them in one multiget. For example, trees with ids 5, 9
     * and 12 become a single POST with node_ids [5, 9, 12]. A null or empty list skips the request
     * and returns an immutable empty list.
     */
    private List<NodeInfoInternal> nodeTrees2NodeInfos(GetChildNodesDao.NodeTrees nodeTrees) throws DaoException{
        List<NodeInfoInternal> nodeInfoMulti;
        List<Long> nodeIds = new ArrayList<>() ;
        final List<GetChildNodesDao.NodeTreeInternal> nodeTreeList = nodeTrees.getNodeTrees();
        if (nodeTreeList != null && nodeTreeList.size()>0) {
            for (GetChildNodesDao.NodeTreeInternal nodeTreeInternal : nodeTreeList ) {
                nodeIds.add(nodeTreeInternal.getNodeId());
            }

            nodeInfoMulti = getNodeInfoMulti(nodeIds);
        } else {
            nodeInfoMulti = Collections.emptyList();
        }
        return nodeInfoMulti;
    }

    public List<NodeInfoInternal> getNodeInfoMulti(List<Long> ids) throws DaoException {
        MultiGetNodeInfosDao dao = new MultiGetNodeInfosDao();
        MultiGetNodeInfosDao.Param param = new MultiGetNodeInfosDao.Param(ids);
        // with_ext is true, so each node comes back with its extended info.
        MultiGetNodeInfosDao.Result result = dao.multiGet(getAuthInfo().getInstId(), param, true);
        return result.getNodeInfos();
    }

    public UserInfo getUserInfo(long optionalNodeId,  long uid) throws DaoException {
        return getUserInfo(optionalNodeId, uid, false);
    }

    public UserInfo getUserInfo(long optionalNodeId, long uid,boolean forceNet) throws DaoException{
        UserInfoInternal internal;
        // A node id of 0 means the user is looked up across the whole institution rather than
        // inside one node.
        if(optionalNodeId == 0){
            GetUserInfoFromInst getUserInfoFromInst = new GetUserInfoFromInst();
            internal = getUserInfoFromInst.get(getAuthInfo().getInstId(), uid,forceNet);
        }else {
            GetUserInfoDao getUserInfoDao = new GetUserInfoDao();
            internal = getUserInfoDao.get(getAuthInfo().getInstId(), optionalNodeId, uid, forceNet);
        }

        return internal;
    }

    public long getChildNodeCount(long nodeId) throws  DaoException{
        GetChildNodesDao getChildNodesDao = new GetChildNodesDao();
        // Offset 0 and limit 1 keep the payload small, because only the count is read. needCount
        // is true so the count is filled, and forceNet is true so it comes from the network.
        GetChildNodesDao.Result result = getChildNodesDao.get(getAuthInfo().getInstId(), nodeId, 0, 1, true, true);
        return result.getCount();
    }

    public long getNodeAmount(long nodeId) throws  DaoException{
        GetChildrenNodeAmountDao getChildrenNodeAmountDao = new GetChildrenNodeAmountDao();
         return getChildrenNodeAmountDao.get(getAuthInfo().getInstId(), nodeId, true);
    }

    /**
     * A null uids list throws NullPointerException at uids.size(). An empty list still sends one
     * request with an empty items array.
     */
    public List<UserInfo> getUserInfos(List<Long> uids) throws DaoException {
        MultiGetUserInfosDao multiGetUserInfosDao = new MultiGetUserInfosDao();

        ArrayList<MultiGetUserInfosDao.ParamMultiGetUserInfo> params = new ArrayList<>(uids.size());

        for (Long uid : uids) {
            // Users are matched by id only, so the org user code is always null.
            params.add(new MultiGetUserInfosDao.ParamMultiGetUserInfo(uid, null));
        }


        MultiGetUserInfosDao.UserInfoList userInfoList = multiGetUserInfosDao.multiGet(
                getAuthInfo().getInstId(),
                new MultiGetUserInfosDao.ParamsMultiGetUserInfo(params));

        return new ArrayList<>(userInfoList.getUserInfos());
    }

    public long getUserInfoCount(long nodeId) throws DaoException {
        GetUserInfosDao getUserInfosDao = new GetUserInfosDao();
        // Same single-row trick as getChildNodeCount: one row is fetched with needCount and
        // forceNet set, and only the count is returned.
        GetUserInfosDao.UserInfos userInfos = getUserInfosDao.get(getAuthInfo().getInstId(), nodeId, 0, 1, true, true);
        return userInfos.getCount();
    }

    public NodeInfo getNode(long nodeId) throws DaoException {
        GetNodeInfoDao getNodeInfoDao = new GetNodeInfoDao();
        return getNodeInfoDao.get(getAuthInfo().getInstId(), nodeId, false, true);
    }

    public List<NodeInfo> searchChildNodeTreesByName(long nodeId, String key, boolean children, int offset, int limit) throws DaoException {
        SearchNodesDao searchNodesDao = new SearchNodesDao();
        GetChildNodesDao.NodeTrees nodeTrees = searchNodesDao.get(getAuthInfo().getInstId(), nodeId, key, children, offset, limit, false, false);
        return new ArrayList<>(nodeTrees2NodeInfos(nodeTrees));
    }

    public  List<Long> getParentNodes(long nodeId) throws  DaoException{
        GetParentsDao getParentsDao = new GetParentsDao();
        GetParentsDao.Result result = getParentsDao.get(getAuthInfo().getInstId(), nodeId, false);
        return result.getItems();
    }

    public Map<String, Object> getNodeExtraInfo(long nodeId) throws DaoException {
        GetNodeInfoDao getNodeInfoDao = new GetNodeInfoDao();
        // Same request as getNode, but only the node's extension map is returned.
        NodeInfoInternal nodeInfoInternal = getNodeInfoDao.get(getAuthInfo().getInstId(), nodeId, false, true);
        return nodeInfoInternal.getExtInfo();
    }

    public GetInstInfoDao.InstInfo getInst() throws OrgException, DaoException {
        GetInstInfoDao getInstInfoDao = new GetInstInfoDao();

        return getInstInfoDao.get(getAuthInfo().getInstId(), false);
    }

    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        GetAccountUsers getAccountUsers = new GetAccountUsers();
        // authId goes straight to the DAO, with no institution lookup.
        GetAccountUsers.Result result = getAccountUsers.get(authId, offset, limit, false);

        return new ArrayList<>(result.items);
    }

    public GetParentNodePaths.Result getParentNodePaths(long authId, boolean forceNet) throws OrgException, DaoException {
        return new GetParentNodePaths().get(authId, false);
    }

    public PostActionIntersections.Result getIntersectionsInternal(long sourceUid, long targetUid, @Nullable String typeCode) throws OrgException, DaoException {
        PostActionIntersections postActionIntersections = new PostActionIntersections();
        return postActionIntersections.multiGet(getAuthInfo().getInstId(), sourceUid, targetUid, typeCode);
    }

    /**
     * Each path's tree nodes are turned into NodeInfoInternal by a JSON round-trip through Util. A
     * node whose conversion throws IOException is left out of its path after its stack trace is
     * printed. A null or empty result gives an empty list.
     */
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException{
        ArrayList<NodePathInternal> list = new ArrayList<>();
        GetParentNodePaths.Result result = getParentNodePaths(authId, false);
        if (result != null && !result.items.isEmpty()) {
            for (GetParentNodePaths.Result.Item item : result.items) {
                List<GetChildNodesDao.NodeTreeInternal> mNodePathInternals = item.mNodePathInternals;
                ArrayList<NodeInfoInternal> nodeInfoes = new ArrayList<>();
                for (GetChildNodesDao.NodeTreeInternal nt : mNodePathInternals) {
                    try {
                        String json = Util.obj2json(nt);
                        NodeInfo node = Util.json2pojo(json, NodeInfoInternal.class);
                        nodeInfoes.add((NodeInfoInternal) node);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                list.add(new NodePathInternal(item.mInstId, item.mUid, nodeInfoes));
            }
        }

        return new ArrayList<NodePath>(list);
    }

    public List<NodePath> getParentNodePathsByUid(long uid) throws OrgException, DaoException{
        // Auth info is read first because its institution id stamps every NodePathInternal built
        // below.
        final ValidInfoInternal authInfoInternal = getAuthInfo();
        ArrayList<NodePathInternal> list = new ArrayList<>();
        GetParentNodePathsByUidDao dao = new GetParentNodePathsByUidDao();
        final GetParentNodePathsByUidDao.Result result = dao.get(uid,true);
        if (result != null && !result.items.isEmpty()) {
            for (List<GetChildNodesDao.NodeTreeInternal> path : result.items) {
                ArrayList<NodeInfoInternal> nodeInfoes = new ArrayList<>();
                for (GetChildNodesDao.NodeTreeInternal nt : path) {
                    // One getNode request per node, so a path of n nodes costs n requests, and any
                    // DaoException aborts the whole call.
                    NodeInfo node = getNode(nt.getNodeId());
                    // The cast holds because GetNodeInfoDao returns a NodeInfoInternal, as
                    // getNodeExtraInfo also relies on.
                    nodeInfoes.add((NodeInfoInternal) node);
                }
                list.add(new NodePathInternal(authInfoInternal.getInstId(), uid, nodeInfoes));
            }
        }

        return new ArrayList<NodePath>(list);
    }

    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, @Nullable String typeCode) throws OrgException, DaoException {
        List<List<NodeInfo>> lists = new ArrayList<>();

        PostActionIntersections.Result result = getIntersectionsInternal(sourceUid, targetUid, typeCode);
        List<List<GetChildNodesDao.NodeTreeInternal>> nodeTreeInternals = result.mNodeTreeInternals;
        for (List<GetChildNodesDao.NodeTreeInternal> list : nodeTreeInternals) {
            ArrayList<NodeInfo> nodeInfoInternals = new ArrayList<>();
            // The inner list is added before it is filled, so output order matches the server's
            // path order, and an empty path still appears as an empty list.
            lists.add(nodeInfoInternals);
            for (GetChildNodesDao.NodeTreeInternal nodeTreeInternal : list) {
                // Each intersecting node is fetched with its own getNode call.
                nodeInfoInternals.add(getNode(nodeTreeInternal.getNodeId()));
            }
        }

        return lists;
    }

    public ServiceTime getServiceTime() throws DaoException {
        return new ServiceTimeDao().get();
    }

    /**
     * The caller supplies instId, so no auth lookup happens. A null DAO result is passed back as
     * null, not as an empty list.
     */
    public List<NodeInfoInternal> getChildNodesResult(long instId, long nodeId, int offset, int limit, boolean needCount, boolean forceNet) throws DaoException {
        GetChildNodesDao dao = new GetChildNodesDao();
        GetChildNodesDao.Result result = dao.get(instId, nodeId, offset, limit, needCount, forceNet);
        return null == result ? null : result.getNodeInfos();
    }

    public List<UserInfoInternal> getUserInfos(long instId, long nodeId, int offset, int limit, boolean needCount, boolean forceNet) throws DaoException {
        GetUserInfosDao dao = new GetUserInfosDao();
        GetUserInfosDao.UserInfos userInfos = dao.get(instId, nodeId, offset, limit, needCount, forceNet);
        // Same null pass-through as getChildNodesResult.
        return null == userInfos ? null : userInfos.getUserInfos();
    }

    /**
     * The incremental, full-data and update calls below are thin pass-throughs that skip
     * getAuthInfo.
     */
    public GetNodesIncreaseDao.Result getNodesIncreaseResult(long instId, long nodeId, long updateTime, int limit, String key) throws DaoException {
        return new GetNodesIncreaseDao().get(instId, nodeId, updateTime, limit, key);
    }

    public GetUsersIncreaseDao.Result getUsersIncreaseResult(long instId, long nodeId, long updateTime, int limit, String key, boolean withExt) throws DaoException {
        GetUsersIncreaseDao dao = new GetUsersIncreaseDao();
        return dao.get(instId, nodeId, updateTime, limit, key, withExt);
    }

    /**
     * Each update builds a new UpdateUserDao and returns the user object that the DAO gives back.
     */
    public UserInfoInternal updateUserNickName(long uid, String nickName) throws DaoException {
        UpdateUserDao dao = new UpdateUserDao();
        return dao.updateNickName(uid, nickName);
    }

    public UserInfoInternal updateUserExtInfo(long uid, Map<String, Object> extInfo) throws DaoException {
        UpdateUserDao dao = new UpdateUserDao();
        return dao.updateExtInfo(uid, extInfo);
    }

    public UserInfoInternal updateUserSignature(long uid, String signature) throws DaoException {
        UpdateUserDao dao = new UpdateUserDao();
        return dao.updateSignature(uid, signature);
    }

    public GetFullDataDao.Result getFullData(long instId, long nodeId) throws DaoException {
        GetFullDataDao dao = new GetFullDataDao();
        return dao.get(instId, nodeId);
    }
}
