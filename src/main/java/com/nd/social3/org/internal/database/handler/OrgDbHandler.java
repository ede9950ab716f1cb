/*
 * Runs on the looper OrgDbDao supplies and carries out each queued request. handleMessage picks a
 * worker by the message's what code and casts msg.obj to the matching payload type; each worker
 * pulls its arguments from the parameter map by the keys OrgDbDao used, calls the user or node DAO
 * from DatabaseFactory, converts beans with DbUtil and stores the result in the payload. Most
 * workers also store a caught exception. Every worker counts the latch down in a finally block,
 * which is what wakes the waiting caller.
 */
package com.nd.social3.org.internal.database.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.database.DbUtil;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class OrgDbHandler extends Handler {
    private final OrgCmp mOrgCmp;
    private final ILog mILog;
    private static final String TAG = "OrgDbHandler";

    OrgDbHandler(Looper looper) {
        super(looper);
        // The component and logger are resolved once here, so OrgDagger.instance must already hold
        // its component when OrgDbDao is created.
        mOrgCmp = OrgDagger.instance.getOrgCmp();
        mILog = mOrgCmp.getILog();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // The casts are unchecked, so each branch must agree with the payload type OrgDbDao
        // created for that action; a mismatch only fails when the caller uses the result.
        if (msg.what == R.id.org_db_get_user_infos) {
            OrgDbPayload<List<UserInfo>> payload = (OrgDbPayload<List<UserInfo>>) msg.obj;
            getUserInfos(payload);
        } else if (msg.what == R.id.org_db_get_user_info) {
            OrgDbPayload<UserInfo> payload = (OrgDbPayload<UserInfo>) msg.obj;
            getUserInfo(payload);
        } else if (msg.what == R.id.org_db_get_user_infos_by_uids) {
            OrgDbPayload<List<UserInfo>> payload = (OrgDbPayload<List<UserInfo>>) msg.obj;
            getUserInfosByUids(payload);
        } else if (msg.what == R.id.org_db_get_user_info_count) {
            OrgDbPayload<Long> payload = (OrgDbPayload<Long>) msg.obj;
            getUserInfoCount(payload);
        } else if (msg.what == R.id.org_db_get_node) {
            OrgDbPayload<NodeInfoInternal> payload = (OrgDbPayload<NodeInfoInternal>) msg.obj;
            getNode(payload);
        } else if (msg.what == R.id.org_db_get_nodes) {
            OrgDbPayload<List<NodeInfo>> payload = (OrgDbPayload<List<NodeInfo>>) msg.obj;
            getChildNodes(payload);
        } else if (msg.what == R.id.org_db_update_user_nick_name) {
            OrgDbPayload<UserInfo> payload = (OrgDbPayload<UserInfo>) msg.obj;
            updateNickName(payload);
        } else if (msg.what == R.id.org_db_update_user_ext_info) {
            OrgDbPayload<UserInfo> payload = (OrgDbPayload<UserInfo>) msg.obj;
            updateUserExtInfo(payload);
        } else if (msg.what == R.id.org_db_get_node_info_by_ids) {
            OrgDbPayload<List<NodeInfo>> payload = (OrgDbPayload<List<NodeInfo>>) msg.obj;
            getNodes(payload);
        } else {
            mILog.w(TAG, "未知操作！");
        }
    }

    private void getUserInfos(OrgDbPayload<List<UserInfo>> payload) {

        // getKey casts without checking, so these boxed types must match what OrgDbDao put: nodeId
        // as Long, offset and limit as Integer.
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");
        Integer offset = OrgDbPayload.getKey(payload.mParam, "offset");
        Integer limit = OrgDbPayload.getKey(payload.mParam, "limit");
        mILog.d(TAG, "getUserInfos, nodeId=[" + nodeId + "], offset=[" + offset + "], limit=[" + limit + "]");
        try {
            // query takes primitive parameters, so a missing key fails with NullPointerException
            // on unboxing, and the catch below hands it back as the exception.
            List<DbBeanUserInfo> beanList = DatabaseFactory.getUserDao().query(nodeId, offset, limit);
            List<UserInfoInternal> infoInternalList = DbUtil.toUserInfo(beanList);
            // An empty page becomes null rather than an empty list, so paging with offset 0 and
            // limit 20 over a node with no users returns null to the caller.
            payload.mResult = infoInternalList == null || infoInternalList.isEmpty() ? null : new ArrayList(infoInternalList);
        } catch (Exception e) {
            payload.mException = e;
            e.printStackTrace();
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getUserInfo(OrgDbPayload<UserInfo> payload) {
        Long uid = OrgDbPayload.getKey(payload.mParam, "uid");
        mILog.d(TAG, "getUserInfo, uid=[" + uid + "]");
        try {
            DbBeanUserInfo beanUserInfo = queryForId(uid);
            payload.mResult = DbUtil.toUserInfo(beanUserInfo);
        } catch (Exception e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getUserInfosByUids(OrgDbPayload<List<UserInfo>> payload) {

        List<Long> uids = OrgDbPayload.getKey(payload.mParam, "uids");
        mILog.d(TAG, "getUserInfosByUids, uids=[" + uids + "]");
        try {
            // Ids without a stored row are dropped: for uids [1, 2, 3] with only 2 stored, the
            // result holds one user, in input order. A null uids list fails on size() inside the
            // try and comes back as the exception.
            ArrayList<DbBeanUserInfo> userList = new ArrayList<DbBeanUserInfo>(uids.size());
            for (Long uid : uids) {
                DbBeanUserInfo info = queryForId(uid);
                if (info != null) {
                    userList.add(info);
                }
            }
            List<UserInfoInternal> infoInternalList = DbUtil.toUserInfo(userList);
            // Unlike getUserInfos, an empty list stays an empty list here; only a null from DbUtil
            // becomes a null result.
            payload.mResult = infoInternalList == null ? null : new ArrayList<UserInfo>(infoInternalList);
        } catch (Exception e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getUserInfoCount(OrgDbPayload<Long> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");
        mILog.d(TAG, "getUserInfoCount, nodeId=[" + nodeId + "]");
        try {
            // The primitive count is boxed into the Long result that OrgDbDao unboxes on return.
            payload.mResult = DatabaseFactory.getUserDao().getUserCount(nodeId);
        } catch (Exception e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getNode(OrgDbPayload<NodeInfoInternal> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");
        mILog.d(TAG, "getNode, nodeId=[" + nodeId + "]");
        try {
            DbBeanNodeInfo nodeInfo = DatabaseFactory.getNodeDao().queryForId(nodeId);
            payload.mResult = DbUtil.toNodeInfo(nodeInfo);
        } catch (Exception e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void getChildNodes(OrgDbPayload<List<NodeInfo>> payload) {
        Long nodeId = OrgDbPayload.getKey(payload.mParam, "nodeId");
        Integer offset = OrgDbPayload.getKey(payload.mParam, "offset");
        Integer limit = OrgDbPayload.getKey(payload.mParam, "limit");
        mILog.d(TAG, "getChildNodes, nodeId=[" + nodeId + "], offset=[" + offset + "], limit=[" + limit + "]");
        try {
            List<NodeInfoInternal> infoInternalList = DatabaseFactory.getNodeDao().getChildNode(nodeId, offset, limit);
            // As in getUserInfos, null and empty pages both become a null result.
            payload.mResult = infoInternalList == null || infoInternalList.isEmpty() ? null : new ArrayList(infoInternalList);

        } catch (Exception e) {
            payload.mException = e;
            e.printStackTrace();
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    private void updateNickName(final OrgDbPayload<UserInfo> payload) {
        long uid = OrgDbPayload.getKey(payload.mParam, "uid");
        String nickName = OrgDbPayload.getKey(payload.mParam, "nick_name");
        mILog.d(TAG, "updateNickName, uid=[" + uid + "], nickName=[" + nickName + "].");
        try {
            //1.获得Uid
            //2.获取原来的基本信息
            DbBeanUserInfo userInfo = DatabaseFactory.getUserDao().queryForId(uid);
            // With no row for uid nothing is written and mResult stays null, so OrgDbDao returns
            // null without throwing.
            if (userInfo != null) {
                //3.重新构建修改过的基本信息，并且更新到表里面
                userInfo.setNickName(nickName);
                // The whole bean is written back with only the nick name changed, and the returned
                // UserInfo is built from this in-memory bean, not read again from the table.
                DatabaseFactory.getUserDao().createOrUpdate(userInfo);
                payload.mResult = DbUtil.toUserInfo(userInfo);
            }
        } catch (Exception e) {
            // The exception is only printed and mException stays unset, so the caller gets null
            // rather than an OrgException.
            e.printStackTrace();
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }


    private void updateUserExtInfo(final OrgDbPayload<UserInfo> payload) {
        long uid = OrgDbPayload.getKey(payload.mParam, "uid");
        Map<String, Object> extInfo = OrgDbPayload.getKey(payload.mParam, "ext_info");
        mILog.d(TAG, "updateUserExtInfo, uid=[" + uid + "], ext_info=[" + extInfo.toString() + "].");
        try {
            DbBeanUserInfo userInfo = queryForId(uid);
            if (userInfo != null) {
                // The change lives only in the bean until createOrUpdate persists it; the result
                // is converted from that same bean.
                userInfo.updateExtInfo(extInfo);
                DatabaseFactory.getUserDao().createOrUpdate(userInfo);
                payload.mResult = DbUtil.toUserInfo(userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    /**
     * Filters like getUserInfosByUids: one queryForId per id, ids without a row are skipped, and
     * an empty outcome stays an empty list.
     */
    public void getNodes(OrgDbPayload<List<NodeInfo>> payload) {
        List<Long> nodeIds = OrgDbPayload.getKey(payload.mParam, "nodeIds");
        mILog.d(TAG, "getNodes, nodeIds=[" + nodeIds + "]");
        try {
            ArrayList<DbBeanNodeInfo> nodeList = new ArrayList<DbBeanNodeInfo>(nodeIds.size());
            for (Long nodeId : nodeIds) {
                DbBeanNodeInfo info = DatabaseFactory.getNodeDao().queryForId(nodeId);
                if (info != null) {
                    nodeList.add(info);
                }
            }
            List<NodeInfoInternal> infoInternalList = DbUtil.toNodeInfo(nodeList);
            payload.mResult = infoInternalList == null ? null : new ArrayList<NodeInfo>(infoInternalList);
        } catch (Exception e) {
            e.printStackTrace();
            payload.mException = e;
        } finally {
            payload.mCountDownLatch.countDown();
        }
    }

    @Nullable
    private DbBeanUserInfo queryForId(long uid) throws SQLException {
        return DatabaseFactory.getUserDao().queryForId(uid);
    }
}
