/*
 * Downloads all users of one node page by page over HTTP and adds them to the local user table. It
 * then sets the node's childUserUpdate flag to 1 so that UpdateNodeTask will not queue user sync
 * for it again, and reports endUser. If the node has no local row, it returns without calling the
 * callback, and any exception is reported through onError.
 */
package com.nd.social3.org.internal.orgsync.httpsync;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.HttpDao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 更新user
 *
 */
public class UpdateUserTask implements Runnable {

    public final static String TAG = "UpdateUserTask";
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    /**
     * Page size; 250 users arrive as pages of 100, 100 and 50.
     */
    private static final int LIMIT = 100;
    private long nodeId;
    private HttpSyncCallback mCallback;
    private HttpDao mHttpDao;

    public UpdateUserTask(long nodeId, HttpSyncCallback callback) {
        this.nodeId = nodeId;
        this.mCallback = callback;
        this.mHttpDao = OrgDagger.instance.getOrgCmp().getHttpDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            DbBeanNodeInfo node = DatabaseFactory.getNodeDaoInner().queryForId(nodeId);
            if (node == null) {
                Log.d(TAG, "Sync user exist, Local node info is null, nodeId: " + nodeId);
                return;
            }
            Log.d(TAG, "Sync user start, nodeId: " + nodeId);
            List<UserInfo> list = getChildUsers(node.getOrgId(), node.getNodeId());
            insertUsers(list);
            // The flag is set only after the users have been stored, so a failure leaves it 0.
            node.setChildUserUpdate(1);
            DatabaseFactory.getNodeDaoInner().createOrUpdate(node);
            // endUser is reached only on success, after the node row has been saved.
            mCallback.endUser(nodeId);
            Log.d(TAG, "Sync user success, nodeId: " + nodeId);
        } catch (Exception e) {
            e.printStackTrace();
            mCallback.onError();
            Log.e(TAG, "Sync user error, cause by "+e.getMessage());
        }finally {
            // Runs on every exit, including the early return for a missing node.
            mCallback = null;
            mHttpDao = null;
        }
    }

    /**
     * 添加user
     */
    private void insertUsers(List<UserInfo> list) throws SQLException {
        List<DbBeanUserInfo> listDb = DbUtil.toDbUserInfo(list);
        // If the conversion yields null, nothing is stored, but the node is still marked as
        // synced.
        if (listDb != null) {
            DatabaseFactory.getUserDaoInner().increase(listDb);
        }
    }

    private List<UserInfo> getChildUsers(long orgId, long nodeId) throws OrgException {
        List<UserInfo> list = new ArrayList<UserInfo>();
        int offset = 0;
        for (; ; ) {
            // When the node is the org's own top node, 0 is sent in place of its id.
            long nodeIdForRequest = orgId == nodeId ? 0 : nodeId;
            List<UserInfoInternal> listInner = mHttpDao.getUserInfosWithinOrgNode(orgId,
                    nodeIdForRequest, offset, LIMIT, true, false, true, true);

            if (isEmpty(listInner)) {
                break;
            }
            list.addAll(listInner);
            if (listInner.size() < LIMIT) {
                break;
            }
            offset += listInner.size();
        }
        return list;
    }

    private boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
