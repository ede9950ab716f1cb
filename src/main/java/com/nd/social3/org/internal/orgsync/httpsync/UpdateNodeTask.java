/*
 * Syncs one node of an org tree and then fans out over the shared thread pool. Each run reads the
 * node's flags from the local database and queues an UpdateUserTask if its users are not yet
 * synced. If its child nodes are not yet synced, it fetches them over HTTP (adding child orgs when
 * the node is the org itself) and stores them; otherwise it reads them from the database. It then
 * registers each child in SyncDataManager and queues a new UpdateNodeTask for it. Node id 0 is the
 * root starting point, and any exception is reported through the callback's onError.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.bean.OrgInfoInternal;
import com.nd.social3.org.internal.bean.OrgNodeInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.database.dao.NodeDao;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 递归更新节点
 *
 */
public class UpdateNodeTask implements Runnable {

    public final static String TAG = "UpdateNodeTask";
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    /**
     * Default only; the constructor always replaces it.
     */
    private static final long NODE_ID_INVALID = -1;
    /**
     * Page size used for both database and HTTP paging.
     */
    private static final int LIMIT = 50;
    private long nodeId = NODE_ID_INVALID; // parent node
    private long instId;
    private long orgId;
    private HttpSyncCallback mCallback;
    private HttpDao mHttpDao;
    private ThreadPoolExecutor mThreadPool;

    public UpdateNodeTask(long instId, long nodeId, long orgId, ThreadPoolExecutor threadPool,
            HttpSyncCallback callback) {
        this.instId = instId;
        this.nodeId = nodeId;
        this.orgId = orgId;
        this.mThreadPool = threadPool;
        this.mCallback = callback;
        this.mHttpDao = OrgDagger.instance.getOrgCmp().getHttpDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void start() {
        mThreadPool.execute(this);
    }

    @Override
    public void run() {
        try {
            long startTime = System.currentTimeMillis();
            int childNodeUpdate = 0;
            int childUserUpdate = 0;
            // Id 0 is the root and has no row of its own, so its flags are worked out below
            // instead of read.
            if (nodeId != 0) {
                DbBeanNodeInfo node = DatabaseFactory.getNodeDaoInner().queryForId(nodeId);
                if (node == null) {
                    Log.e(TAG, "Node info is null, nodeId: " + nodeId);
                    return;
                }
                childNodeUpdate = node.getChildNodeUpdate();
                childUserUpdate = node.getChildUserUpdate();
            } else { // 第一次的时候，从根部点开始。
                // Root case: if the database already holds top-level nodes, they count as synced
                // and are read back from the database. If it holds none, the flag stays 0, and the
                // HTTP path returns only child orgs when orgId is also 0, because
                // getChildOrgNodeInfos returns nothing for id 0.
                List<DbBeanNodeInfo> childNodes = getChildNodesFromDB(0);
                if (childNodes != null && !childNodes.isEmpty()) {
                    childNodeUpdate = 1;
                }
            }
            Log.d(TAG, "Sync node start, childUserSync: " + childUserUpdate
                    + ",childNodeSync: " + childNodeUpdate + ", nodeId:" + nodeId);
            // Always true for the root, but startUpdateUserTask skips ids of 0 or less.
            if (childUserUpdate == 0) { // 没更新
                startUpdateUserTask(nodeId); // 更新user
            }
            // A node whose id equals its org id is the org's own top node, so its child orgs are
            // fetched along with its child nodes.
            boolean isOrg = nodeId == orgId;
            List<DbBeanNodeInfo> childNodes;
            if (childNodeUpdate == 0) { // 没更新
                childNodes = getChildNodesFromHttp(nodeId, isOrg);
                Log.d(TAG, "Sync node, get child node from http, use time: " +
                        (System.currentTimeMillis() - startTime));
                // insertNodes also sets this node's childNodeUpdate to 1, so a later run reads the
                // children from the database instead.
                insertNodes(childNodes);
            } else {
                childNodes = getChildNodesFromDB(nodeId);
            }

            // Checked after the children are stored but before fan-out, so a stop leaves them
            // unscheduled and skips endNode.
            if (SyncDataManager.instance().isStopRunning()) {
                Log.i(TAG, "Sync had stop. ");
                return;
            }

            // 递归更新自节点
            startUpdateChildNodeTask(childNodes);
            // Called once the child tasks are queued, not when they finish.
            mCallback.endNode(nodeId);

            long endTime = System.currentTimeMillis();
            Log.d(TAG, "Sync node success, childUserSync: " + childUserUpdate
                    + ",childNodeSync: " + childNodeUpdate + ", use time: " + (endTime - startTime));
        } catch (Exception e) {
            e.printStackTrace();
            // Reached for a missing-data SQLException or an HTTP OrgException; no children are
            // scheduled in that case.
            mCallback.onError();
            Log.e(TAG, "Sync node error, cause by: " + e.getMessage() + ", nodeId: "
                    + nodeId);
        }
    }

    /**
     * 递归开始更新自节点
     */
    private void startUpdateChildNodeTask(List<DbBeanNodeInfo> list) {
        if (list != null) {
            for (DbBeanNodeInfo child : list) {
                // Shadows the field; this is the child's id.
                long nodeId = child.getNodeId();
                // Registered before the child task is queued.
                SyncDataManager.instance().putNode(nodeId);
                // Passes the child's own org id, so a child org becomes isOrg in its own run.
                UpdateNodeTask task = new UpdateNodeTask(instId, nodeId, child.getOrgId(),
                        mThreadPool, mCallback);
                mThreadPool.execute(task);
            }
        }
    }

    /**
     * 数据更新完的， 开始更新user
     */
    private void startUpdateUserTask(long nodeId) {
        // Covers the root 0 and any negative id.
        if (nodeId <= 0) {
            Log.i(TAG, "No need to sync user , node is 0. ");
            return;
        }
        SyncDataManager.instance().putUser(nodeId);
        UpdateUserTask task = new UpdateUserTask(nodeId, mCallback);
        mThreadPool.execute(task);
    }

    /**
     * 添加节点
     *
     * @throws java.sql.SQLException
     */
    private void insertNodes(List<DbBeanNodeInfo> list) throws SQLException {
        if (list != null) {
            NodeDao nodeDao = DatabaseFactory.getNodeDaoInner();
            nodeDao.increase(list);
            // Re-reads the parent by the field nodeId after insertion; when there is no parent
            // row, as for the root, it is not marked.
            DbBeanNodeInfo node = nodeDao.queryForId(nodeId);
            if (node != null) {
                node.setChildNodeUpdate(1);
                nodeDao.createOrUpdate(node);
            }
        }
    }

    private List<DbBeanNodeInfo> getChildNodesFromDB(long parentId) {
        List<DbBeanNodeInfo> list = new ArrayList<DbBeanNodeInfo>();
        int offset = 0;
        try {
            // Pages until a short or empty page comes back: 120 rows give pages of 50, 50 and 20,
            // while exactly 100 rows need a third, empty query to stop.
            for (; ; ) {
                List<DbBeanNodeInfo> tmpList = DatabaseFactory.getNodeDaoInner()
                        .getChildOrgNode(parentId, offset, LIMIT);
                if (isEmpty(tmpList)) {
                    break;
                }
                list.addAll(tmpList);
                if (tmpList.size() < LIMIT) {
                    break;
                }
                offset += tmpList.size();
            }
        } catch (SQLException e) {
            // Returns whatever rows were gathered before the error; the log shows the field
            // nodeId, not parentId.
            Log.e(TAG, "IncreaseTask get nodes increase error, nodeId: " + nodeId
                    + ", error message" + e.getMessage());
        }
        return list;
    }

    /**
     * 分部请求
     *
     * @throws OrgException
     */
    private List<DbBeanNodeInfo> getChildNodesFromHttp(long nodeId, boolean isOrg) throws OrgException {
        List<DbBeanNodeInfo> list = new ArrayList<DbBeanNodeInfo>();
        // Child orgs come first in the result, followed by child nodes.
        if (isOrg) {
            List<DbBeanNodeInfo> listOrg = getChildOrgInfos(nodeId);
            list.addAll(listOrg);
        }
        List<DbBeanNodeInfo> listNode = getChildOrgNodeInfos(nodeId);
        list.addAll(listNode);
        return list;
    }


    private List<DbBeanNodeInfo> getChildOrgNodeInfos(long nodeId) throws OrgException {
        List<DbBeanNodeInfo> list = new ArrayList<DbBeanNodeInfo>();
        if (nodeId == 0) {
            return list;
        }
        int offset = 0;
        for (; ; ) {
            // For the org's own top node, 0 is sent in place of its id.
            long nodeIdForRequest = orgId == nodeId ? 0 : nodeId;
            List<OrgNodeInfoInternal> listInner = mHttpDao.getChildOrgNodeInfosWithinOrg(orgId,
                    nodeIdForRequest, offset, LIMIT, true, false, true, true);

            if (isEmpty(listInner)) {
                break;
            }
            List<DbBeanNodeInfo> tmpList = DbUtil.toDbNodeInfo(listInner);
            list.addAll(tmpList);
            if (tmpList.size() < LIMIT) {
                break;
            }
            offset += tmpList.size();
        }
        return list;
    }

    private List<DbBeanNodeInfo> getChildOrgInfos(long orgId) throws OrgException {
        List<DbBeanNodeInfo> list = new ArrayList<DbBeanNodeInfo>();
        int offset = 0;
        for (; ; ) {
            // The parameter shadows the field orgId; the caller passes the node id here.
            List<OrgInfoInternal> listInner = mHttpDao.getChildOrgInfos(orgId, offset, LIMIT, true,
                    true, false, true, true);
            if (isEmpty(listInner)) {
                break;
            }
            // 转成dbBean
            List<DbBeanNodeInfo> tmpList = DbUtil.toDbNodeInfoFromOrgInfo(listInner);
            list.addAll(tmpList);
            if (tmpList.size() < LIMIT) {
                break;
            }
            offset += tmpList.size();
        }
        return list;
    }

    private boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
