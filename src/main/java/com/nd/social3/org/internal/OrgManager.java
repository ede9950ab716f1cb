/*
 * Serves organization user and node queries by forwarding each call to one of three chains held as
 * fields. The cache chain handles single and batch user and node lookups, in-memory user reads and
 * the current user's profile updates. The database chain handles paged child users, paged child
 * nodes and the child user count. The HTTP chain handles amounts, searches, parent paths, account
 * users, intersections, validation and other server-side data. Only the two batch lookups and the
 * selected org-type node add logic of their own; every other method returns its chain's result
 * unchanged.
 */
package com.nd.social3.org.internal;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.uid.BizUidManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class OrgManager extends DefaultOrgManager {
    /**
     * The three chains are created once per manager and shared by all calls; the delegation below
     * fixes which chain answers each method, so moving a method to another chain changes where its
     * data comes from.
     */
    private OrgCacheChain mCacheChain = new OrgCacheChain();
    private OrgDatabaseChain mDatabaseChain = new OrgDatabaseChain();
    private OrgHttpChain mHttpChain = new OrgHttpChain();

    OrgManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        return mCacheChain.getUserInfo(optionalNodeId, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        // Reuses the list the cache chain returns, clearing and refilling it, so that list must be
        // mutable.
        List<UserInfo> result = mCacheChain.getUserInfos(uids);
        // Indexes the fetched users by uid; if the chain returns the same uid twice, the later
        // entry wins.
        Map<Long, UserInfo> tempMap = new HashMap<>();
        for (UserInfo user : result) {
            tempMap.put(user.getUid(), user);
        }
        result.clear();
        // Rebuilds the result in the caller's order and drops uids with no fetched user, e.g. for
        // uids [3, 1, 2] and fetched users [2, 3] the result is [3, 2]; a uid repeated in the
        // input yields the same user twice.
        for (Long uid : uids) {
            UserInfo user = tempMap.get(uid);
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mDatabaseChain.getUserInfos(nodeId, offset, limit);
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        return mDatabaseChain.getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.searchChildUserInfo(nodeId, key, needChildren, offset, limit);
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        return mCacheChain.getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        return mDatabaseChain.getChildNodes(nodeId, offset, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        // The child node count comes from the HTTP chain, while the paged child node list above
        // comes from the database chain.
        return mHttpChain.getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean children, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.searchChildNodeTrees(nodeId, key, children, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        return mHttpChain.getNodeExtraInfo(nodeId);
    }

    @Override
    public List<AccountUser> getAccountUser(long authId, int offset, int limit) throws OrgException, DaoException {
        return mHttpChain.getAccountUser(authId, offset, limit);
    }

    @Override
    public List<NodePath> getParentNodePaths(long authId) throws OrgException, DaoException {
        return mHttpChain.getParentNodePaths(authId);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long sourceUid, long targetUid, @Nullable String typeCode) throws OrgException, DaoException {
        return mHttpChain.getIntersections(sourceUid, targetUid, typeCode);
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        Context context = OrgDagger.instance.getOrgCmp().appContext();
        // Reads the business node id stored under the uc component key; 0 means none is set, and
        // then getNode is skipped.
        long defaultNodeId = BizUidManager.Companion.instance(context).getBizNodeId("com.nd.sdp.uc_component");
        NodeInfo nodeInfo = null;
        if (defaultNodeId != 0) {
            nodeInfo = getNode(defaultNodeId);
        }
        // Falls back when no id is set or the cache chain finds no node for it: the first org-type
        // node of the current user, fetched over HTTP, is chosen, and null is returned if that
        // list is null or empty.
        if (nodeInfo == null) {
            long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();
            List<NodeInfo> nodeInfoList = getAllOrgTypeNodes(uid);
            if (nodeInfoList != null && nodeInfoList.size() > 0) {
                nodeInfo = nodeInfoList.get(0);
            }
            return nodeInfo;
        } else {
            return nodeInfo;
        }
    }

    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        return mHttpChain.getAllOrgTypeNodes(uid);
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        // All three current-user updates go through the cache chain and return the UserInfo that
        // chain produces.
        return mCacheChain.updateCurrentNickName(nickName);
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        return mCacheChain.updateCurrentUserExtInfo(extInfo);
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        return mCacheChain.updateCurrentSignature(signature);
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        return mHttpChain.getUserInfoFromNet(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        return mCacheChain.getUserInfoFromMemory(uid);
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid, boolean refreshCache) throws OrgException, DaoException {
        // Same cache lookup as the single-argument form, with refreshCache passed through
        // unchanged to the cache chain.
        return mCacheChain.getUserInfoFromMemory(uid, refreshCache);
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return mHttpChain.validUser();
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        // Same reordering as the uid batch: results follow the order of nodeIds, ids with no
        // fetched node are dropped, and the cache chain's list is cleared and reused, so it must
        // be mutable.
        List<NodeInfo> result = mCacheChain.getNodes(nodeIds);
        Map<Long, NodeInfo> tempMap = new HashMap<>();
        for (NodeInfo node : result) {
            tempMap.put(node.getNodeId(), node);
        }
        result.clear();
        for (Long id : nodeIds) {
            NodeInfo node = tempMap.get(id);
            if (node != null) {
                result.add(node);
            }
        }
        return result;
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        return mHttpChain.getUserParentNodes(uid);
    }
}
