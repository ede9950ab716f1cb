/*
 * Serves org queries over HTTP by passing most calls straight to the HttpDao obtained from the
 * dependency graph. A few methods add logic of their own. Org-type node lookups walk a user's
 * parent node paths from the end to collect distinct org nodes. Updates to the current user's
 * profile send the change and then re-read that user. Batch and path results are copied into plain
 * NodeInfo lists.
 */
package com.nd.social3.org.internal;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.InterfaceExtKt;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgHttpChain extends DefaultOrgHttpManager {

    private final HttpDao mHttpDao;

    OrgHttpChain() {
        OrgCmp component = OrgDagger.instance.getOrgCmp();
        // Fetched once per instance; every method below goes through this DAO.
        mHttpDao = component.getHttpDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UserInfo getUserInfo(long nodeId, long uid) throws OrgException, DaoException {
        return mHttpDao.getUserInfo(nodeId, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        return mHttpDao.getUserInfos(uids);
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException,
            DaoException {
        return mHttpDao.getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException,
            DaoException {
        return mHttpDao.getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String s, boolean searchChilds,
                                              int offset, int limit) throws OrgException, DaoException {
        return mHttpDao.searchChildUserInfo(nodeId, s, searchChilds, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException,
            DaoException {
        return mHttpDao.getChildNodes(nodeId, offset, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean searchChildTree,
                                               int offset, int limit) throws OrgException, DaoException {
        // Forwards to the DAO's name-based tree search.
        return mHttpDao.searchChildNodeTreesByName(nodeId, key, searchChildTree, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        return mHttpDao.getNodeExtraInfo(nodeId);
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws
            OrgException, DaoException {
        return mHttpDao.getAccountUser(authId, offset, limit);
    }

    @Override
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException {
        return mHttpDao.getParentNodePaths(authId);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long uid, long anotherUid, @Nullable String orgTypeIds) throws OrgException,
            DaoException {
        return mHttpDao.getIntersections(uid, anotherUid, orgTypeIds);
    }

    /**
     * Returns the first node getAllOrgTypeNodes finds for the current user, that is, the org
     * closest to the end of the first path containing one, or null if there is none.
     */
    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        // get current user.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();

        List<NodeInfo> nodes = getAllOrgTypeNodes(uid);
        if (nodes != null && nodes.size() > 0) {
            return nodes.get(0);
        }

        return null;
    }

    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        // Returns an empty list, never null, when there are no paths. Each path is scanned from
        // its last node back to its first. Example: path [A, B, C] with A and C as orgs adds C
        // then A; a later path that holds C again skips it through Util.containNode, so each org
        // appears once.
        List<NodePath> list = mHttpDao.getParentNodePathsByUid(uid);
        List<NodeInfo> orgNodes = new ArrayList<NodeInfo>();
        if (list != null && list.size() > 0) {
            for (NodePath path : list) {
                // Unchecked cast of the path's element list to NodeInfo.
                List<NodeInfo> pathNodes = (List<NodeInfo>) path.getPath();

                if (pathNodes == null || pathNodes.size() == 0) {
                    continue;
                }

                // the last is org.
                for (int i = pathNodes.size() - 1; i >= 0; i--) {
                    NodeInfo node = pathNodes.get(i);
                    if (InterfaceExtKt.isOrg(node) && !Util.containNode(orgNodes, node)) {
                        orgNodes.add(node);
                    }
                }
            }
        }

        return orgNodes;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        // get current user.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        mHttpDao.updateUserNickName(uid, nickName);
        // The user is re-read with DEFAULT_CURRENT_NODE_ID and the same true flag that
        // getUserInfoFromNet uses, so the caller gets the server's view after the update; if the
        // update throws, no re-read happens.
        return mHttpDao.getUserInfo(OrgConst.DEFAULT_CURRENT_NODE_ID, uid, true);
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException,
            DaoException {
        // get current user.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        // Same update-then-re-read sequence, for extension fields.
        mHttpDao.updateUserExtInfo(uid, extInfo);
        return mHttpDao.getUserInfo(OrgConst.DEFAULT_CURRENT_NODE_ID, uid, true);
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        // get current user.
        long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
        // Same update-then-re-read sequence, for the signature.
        mHttpDao.updateUserSignature(uid, signature);
        return mHttpDao.getUserInfo(OrgConst.DEFAULT_CURRENT_NODE_ID, uid, true);
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        return mHttpDao.getUserInfo(OrgConst.DEFAULT_CURRENT_NODE_ID, uid, true);
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return mHttpDao.getAuthInfo();
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfoInternal> list = mHttpDao.getNodeInfoMulti(nodeIds);
        // The copy turns List<NodeInfoInternal> into List<NodeInfo>; null stays null, which
        // OrgDatabaseChain.getNodes treats as an empty list.
        return list == null ? null : new ArrayList<>(list);
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        List<NodePath> list = mHttpDao.getParentNodePathsByUid(uid);
        // Null when there are no paths. If every path is null or empty, the result is an empty
        // list instead.
        if (list == null || list.isEmpty()) {
            return null;
        }
        List<List<NodeInfo>> result = new ArrayList<>();
        for (NodePath nodePath : list) {
            if (nodePath.getPath() == null || nodePath.getPath().isEmpty()) {
                continue;
            }
            // Each non-empty path becomes a new list, so callers do not share the path's own list.
            List<NodeInfo> nodeInfoList = new ArrayList<>(nodePath.getPath());
            result.add(nodeInfoList);
        }
        return result;
    }

}
