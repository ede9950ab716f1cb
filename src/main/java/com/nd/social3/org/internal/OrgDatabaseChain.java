/*
 * Answers org queries from the local database first and falls back to OrgHttpChain when the local
 * answer is missing. A missing answer is null for single objects and pages, zero for a count, or
 * fewer rows than ids for batch lookups. Writes run the other way: the server update goes first,
 * and the local copy changes only when the server returns a user. Methods not overridden here are
 * inherited from DefaultOrgDatabaseManager.
 */
package com.nd.social3.org.internal;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.database.handler.OrgDbDao;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrgDatabaseChain extends DefaultOrgDatabaseManager {

    private final OrgHttpChain mOrgHttpChain;

    private final OrgDbDao mDbDao;

    /**
     * Each instance builds its own HTTP chain and DAO; the HTTP chain's constructor reads from the
     * dependency graph.
     */
    OrgDatabaseChain() {
        mOrgHttpChain = new OrgHttpChain();
        mDbDao = new OrgDbDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UserInfo getUserInfo(long nodeId, long uid) throws OrgException, DaoException {
        UserInfo user = mDbDao.getUserInfo(nodeId, uid);
        if (user == null) {
            user = mOrgHttpChain.getUserInfo(nodeId, uid);
        }
        return user;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        // The result lists local users first and network users after, so it is not ordered like
        // uids. Example: for uids [1, 2, 3] the database returns users 1 and 3; since 2 < 3, the
        // ids Util.findUnsatisfiedUids reports are fetched over HTTP and appended.
        List<UserInfo> uiList = new ArrayList<UserInfo>();
        List<UserInfo> localList = mDbDao.getUserInfos(uids);
        localList = localList == null ? new ArrayList<UserInfo>() : localList;
        uiList.addAll(localList);
        if (localList.size() < uids.size()) {
            // get unsatisfied uids.
            List<Long> unsatisfiedUids = Util.findUnsatisfiedUids(localList, uids);
            List<UserInfo> netList = mOrgHttpChain.getUserInfos(unsatisfiedUids);
            // A null network answer adds nothing, so the call still returns whatever the database
            // found.
            netList = netList == null ? new ArrayList<UserInfo>() : netList;
            uiList.addAll(netList);
        }
        return uiList;
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException,
            DaoException {

        long s = System.currentTimeMillis();
        List<UserInfo> list = mDbDao.getUserInfos(nodeId, offset, limit);
        long e = System.currentTimeMillis();
        Log.d("Org", "OrgDatabaseChain use time: " + (e - s));
        List<UserInfo> result = list;
        // Only null falls back to the network; an empty page from the database is returned as it
        // is.
        if (list == null) {
            result = mOrgHttpChain.getUserInfos(nodeId, offset, limit);
        }
        return result;
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        long count = mDbDao.getUserInfoCount(nodeId);
        // A locally stored count of zero is indistinguishable from "not stored", so such nodes are
        // always asked of the server again.
        if (count == 0) {
            count = mOrgHttpChain.getUserInfoCount(nodeId);
        }
        return count;

    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        NodeInfo nodeInfo = mDbDao.getNode(nodeId);
        if (nodeInfo == null) {
            nodeInfo = mOrgHttpChain.getNode(nodeId);
        }
        return nodeInfo;
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException,
            DaoException {
        // if nodeId is root node id, get from net.
        List<NodeInfo> childs = null;
        // The root node's children are never served from the database, so childs stays null and
        // the network is used.
        if (nodeId != OrgConst.ROOT_NODE_ID) {
            childs = mDbDao.getChildNodes(nodeId, offset, limit);

        }
        List<NodeInfo> result = childs;
        if (childs == null) {
            result = mOrgHttpChain.getChildNodes(nodeId, offset, limit);
        }

        return result;
    }

    @Override
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        // If the HTTP update throws or returns null, the database is left unchanged; the local
        // write stores the requested nickname, not a field taken from the returned user.
        UserInfo user = mOrgHttpChain.updateCurrentNickName(nickName);
        if (user != null) {
            mDbDao.updateCurrentNickName(nickName);
        }
        return user;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException,
            DaoException {
        UserInfo user = mOrgHttpChain.updateCurrentUserExtInfo(extInfo);
        if (user != null) {
            // Same server-first rule as the nickname update.
            mDbDao.updateCurrentUserExtInfo(extInfo);
        }
        return user;
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        UserInfo user = mOrgHttpChain.updateCurrentSignature(signature);
        if (user != null) {
            mDbDao.updateCurrentSignature(signature);
        }
        return user;
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> niList = new ArrayList<NodeInfo>();
        // Same local-then-network merge as getUserInfos(List), keyed by node id through
        // Util.findUnsatisfiedNodeIds.
        List<NodeInfo> localList = mDbDao.getNodes(nodeIds);
        localList = localList == null ? new ArrayList<NodeInfo>() : localList;
        niList.addAll(localList);
        if (localList.size() < nodeIds.size()) {
            // get unsatisfied node ids.
            List<Long> unsatisfiedNodeIds = Util.findUnsatisfiedNodeIds(localList, nodeIds);
            List<NodeInfo> netList = mOrgHttpChain.getNodes(unsatisfiedNodeIds);
            netList = netList == null ? new ArrayList<NodeInfo>() : netList;
            niList.addAll(netList);
        }
        return niList;
    }
}
