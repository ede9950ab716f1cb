/*
 * Pulls incremental changes to organisation nodes and users under one root from the HTTP layer and
 * merges them into the local database. run confirms the root node is stored locally, updates nodes
 * and then users, and records the sync time only when both steps finish without an SQLException.
 * Each update fetches changes since its own stored update time through an inner pager that
 * requests pages of 50 with a continuation key until it gets a short or empty page. A pager
 * returns null when the HTTP call throws, and the update method turns that into an SQLException so
 * the recorded sync time does not advance.
 */
package com.nd.social3.org.internal.orgsync.task;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.GetNodesIncreaseDao;
import com.nd.social3.org.internal.http_dao.GetUsersIncreaseDao;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.orgsync.SyncUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IncreaseTask implements Runnable {

    public static final String TAG = "IncreaseTask";
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    private final HttpDao mHttpDao;

    private long instId;
    private long nodeId;
    private long uid;

    public IncreaseTask(long instId, long nodeId, long uid) {
        this.instId = instId;
        this.nodeId = nodeId;
        this.uid = uid;
        mHttpDao = OrgDagger.instance.getOrgCmp().getHttpDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        Log.d(TAG, "IncreaseTask increase running..");

        try {
            // 获取root
            DbBeanNodeInfo node = DatabaseFactory.getNodeDao().queryForId(nodeId);
            if (node == null) {
                Log.e(TAG, "IncreaseTask root node is not exist, exiting. ");
                return;
            }

            // Read before fetching and saved only after both updates; an exception from either one
            // skips the save, so the previous sync time stays.
            long syncTime = OrgDagger.instance.getOrgCmp().getFixedTime();
            Context context = OrgDagger.instance.getOrgCmp().appContext();

            // 拉node
            updateNode(instId, nodeId, uid);

            // 拉user
            updateUser(instId, nodeId, uid);

            SyncUtil.saveLastSyncTime(context, uid, nodeId, syncTime);
        } catch (SQLException e) {
        }
    }

    private void updateNode(long instId, long rootId, long uid) throws SQLException {
        long updateTime = SyncUtil.getNodeUpdateTime(rootId, uid);
        // A stored update time of 0 or less skips node fetching entirely, and nothing is written
        // for nodes in that case.
        if (updateTime > 0) {
            GetAllNodeTask getAllNodeTask = new GetAllNodeTask(instId, rootId, updateTime);
            List<DbBeanNodeInfo> dbBeanNodeInfos = getAllNodeTask.queryAll();
            Log.d(TAG, "IncreaseTask update node , size = " + (dbBeanNodeInfos != null ? dbBeanNodeInfos.size() : 0));
            // Gets an empty list when nothing changed, or null when the fetch failed.
            if (dbBeanNodeInfos == null) {
                throw new SQLException("IncreaseTask node fetch failed");
            }
            DatabaseFactory.getNodeDao().increase(dbBeanNodeInfos);
        }
    }

    private void updateUser(long instId, long rootId, long uid) throws SQLException {
        long updateTime = SyncUtil.getUserUpdateTime(rootId, uid);
        // Same rule as for nodes: a non-positive user update time skips the fetch, and a null list
        // from a failed fetch aborts run before the sync time is saved.
        if (updateTime > 0) {
            GetAllUserTask getAllUserTask = new GetAllUserTask(instId, rootId, updateTime);
            List<DbBeanUserInfo> dbBeanUserInfos = getAllUserTask.queryAll();
            Log.d(TAG, "IncreaseTask update user , size = " + (dbBeanUserInfos != null ? dbBeanUserInfos.size() : 0));
            if (dbBeanUserInfos == null) {
                throw new SQLException("IncreaseTask user fetch failed");
            }

            DatabaseFactory.getUserDao().increase(dbBeanUserInfos);
        }
    }

    /**
     * Treats a null result, a null list and an empty list alike, so the pagers stop on any of them
     * instead of dereferencing null.
     */
    private boolean isEmpty(GetNodesIncreaseDao.Result result) {
        return (result == null)
            || (result.getDbBeanNodeInfos() == null)
            || (result.getDbBeanNodeInfos().isEmpty());
    }

    private boolean isEmpty(GetUsersIncreaseDao.Result result) {
        return (result == null)
                || (result.getDbBeanUserInfos() == null)
                || (result.getDbBeanUserInfos().isEmpty());
    }


    class GetAllUserTask {

        private long instId;
        private long nodeId;
        private long startTime;

        public GetAllUserTask(long instId, long nodeId, long startTime) {
            this.instId = instId;
            this.nodeId = nodeId;
            this.startTime = startTime;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Pages through users changed since startTime. Example: 120 changes arrive as pages of 50,
         * 50 and 20; the 20 is shorter than count, so the loop stops holding 120. With exactly
         * 100, the third request comes back empty and isEmpty ends the loop. A DaoException on any
         * page discards the earlier pages and returns null.
         */
        public List<DbBeanUserInfo> queryAll() {

            List<DbBeanUserInfo> needUpdate = new ArrayList<DbBeanUserInfo>();
            String key = null;
            int count = 50;
            GetUsersIncreaseDao.Result result;
            try {
                do {
                    // key is null for the first request and afterwards is the key carried by the
                    // previous page.
                    result = mHttpDao.getUsersIncreaseResult(instId, nodeId, startTime, count, key, true);
                    if (isEmpty(result)) {
                        break;
                    }
                    List<DbBeanUserInfo> dbBeanUserInfos = result.getDbBeanUserInfos();
                    needUpdate.addAll(dbBeanUserInfos);
                    key = result.getKey();
                    if (dbBeanUserInfos.size() < count) {
                        break;
                    }
                } while (true);
            } catch (DaoException e) {
                Log.e(TAG, "IncreaseTask query user error, " + e.getMessage());
                return null;
            }

            return needUpdate;
        }
    }

    class GetAllNodeTask {

        private long instId;
        private long nodeId;
        private long startTime;

        public GetAllNodeTask(long instId, long nodeId, long startTime) {
            this.instId = instId;
            this.nodeId = nodeId;
            this.startTime = startTime;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Pages the same way as GetAllUserTask, except that the next key is read only after a full
         * page and the HTTP call takes no trailing flag; a DaoException likewise returns null.
         */
        public List<DbBeanNodeInfo> queryAll() {

            List<DbBeanNodeInfo> needUpdate = new ArrayList<DbBeanNodeInfo>();
            String key = null;
            int count = 50;
            GetNodesIncreaseDao.Result result;
            try {
                do {
                    result = mHttpDao.getNodesIncreaseResult(instId, nodeId, startTime, count, key);
                    if (isEmpty(result)) {
                        break;
                    }
                    List<DbBeanNodeInfo> dbBeanNodeInfos = result.getDbBeanNodeInfos();
                    needUpdate.addAll(dbBeanNodeInfos);
                    if (dbBeanNodeInfos.size() < count) {
                        break;
                    }
                    key = result.getKey();
                } while (true);

            } catch (DaoException e) {
                Log.e(TAG, "IncreaseTask get nodes increase error, instId: "
                        + instId + ", nodeId: " + nodeId
                        + ", error message"
                        + e.getMessage());
                return null;
            }

            return needUpdate;
        }
    }
}
