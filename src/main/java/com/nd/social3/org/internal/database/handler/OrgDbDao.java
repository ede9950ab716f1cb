/*
 * Turns each blocking organisation query or update into a message for a background HandlerThread
 * and makes the calling thread wait until OrgDbHandler has handled it. Every public method follows
 * one pattern: create an OrgDbPayload with a log tag, put named arguments in its parameter map,
 * post it under an action id, wait on the payload's latch, then rethrow any stored exception
 * inside OrgException or return the stored result. The key strings and action ids must match what
 * OrgDbHandler reads and switches on. All requests from one instance run one at a time, in posting
 * order, on its single looper.
 */
package com.nd.social3.org.internal.database.handler;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.DefaultOrgDatabaseManager;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 考虑到SQLite的线程安全性，所有的操作都会放进一个Thread中进行

public class OrgDbDao extends DefaultOrgDatabaseManager {

	private OrgDbHandler mOrgDbHandler;

	public OrgDbDao() {
		// Each instance starts its own background-priority thread; getLooper() blocks until that
		// started thread has prepared its looper, so start() must come first.
		HandlerThread handlerThread = new HandlerThread("OrgDb", Process.THREAD_PRIORITY_BACKGROUND);
		handlerThread.start();
		mOrgDbHandler = new OrgDbHandler(handlerThread.getLooper());
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private OrgDbHandler getOrgDbHandler() {
		return mOrgDbHandler;
	}

	/**
	 * sendMessage returns at once, so every caller must follow this with OrgDbPayload.await before
	 * reading the payload.
	 */
	private void execute(int action, OrgDbPayload payload) {
		Message message = getOrgDbHandler().obtainMessage(action);
		message.obj = payload;
		getOrgDbHandler().sendMessage(message);
	}

	@Override
	public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {

		OrgDbPayload<UserInfo> payload = OrgDbPayload.createPayload("getUserInfo");
		payload.mParam.put("optionalNodeId", optionalNodeId);
		payload.mParam.put("uid", uid);
		execute(R.id.org_db_get_user_info, payload);

		// The handler's count-down happens-before this await returns, so mResult and mException
		// written on the worker thread are visible here; if the wait times out instead, the method
		// goes on with whatever the fields hold.
		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			// The stored exception is wrapped in OrgException rather than rethrown as it is.
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {

		OrgDbPayload<List<UserInfo>> payload = OrgDbPayload.createPayload("getUserInfos");
		// The list is put in the map as it is, not copied, so the caller must not change it until
		// this method returns.
		payload.mParam.put("uids", uids);
		execute(R.id.org_db_get_user_infos_by_uids, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {

		OrgDbPayload<List<UserInfo>> payload = OrgDbPayload.createPayload("getUserInfos");
		payload.mParam.put("nodeId", nodeId);
		payload.mParam.put("offset", offset);
		payload.mParam.put("limit", limit);
		execute(R.id.org_db_get_user_infos, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public long getUserInfoCount(long nodeId) throws OrgException, DaoException {

		OrgDbPayload<Long> payload = OrgDbPayload.createPayload("getUserInfoCount");
		payload.mParam.put("nodeId", nodeId);
		execute(R.id.org_db_get_user_info_count, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
		OrgDbPayload<NodeInfo> payload = OrgDbPayload.createPayload("getNode");
		payload.mParam.put("nodeId", nodeId);
		execute(R.id.org_db_get_node, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
		OrgDbPayload<List<NodeInfo>> payload = OrgDbPayload.createPayload("getChildNodes");
		payload.mParam.put("nodeId", nodeId);
		payload.mParam.put("offset", offset);
		payload.mParam.put("limit", limit);
		execute(R.id.org_db_get_nodes, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
		// The uid is read on the calling thread, so the handler updates whichever user was current
		// when the call was made.
		long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();

		OrgDbPayload<UserInfo> payload = OrgDbPayload.createPayload("updateNickName");
		payload.mParam.put("nick_name", nickName);
		payload.mParam.put("uid", uid);
		execute(R.id.org_db_update_user_nick_name, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public UserInfo updateCurrentUserExtInfo(Map<String, Object> ext_info) throws OrgException, DaoException {

		long uid = OrgDagger.instance.getOrgCmp().getCurrentUid();

		final OrgDbPayload<UserInfo> payload = OrgDbPayload.createPayload("updateUserExtInfo");
		payload.mParam.put("ext_info", ext_info);
		payload.mParam.put("uid", uid);
		execute(R.id.org_db_update_user_ext_info, payload);

		OrgDbPayload.await(payload);
		if (payload.mException != null) {
			throw new OrgException(payload.mException);
		}
		return payload.mResult;
	}

	@Override
	public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
		// A signature is one ext_info entry under personal_signature, so it takes the same handler
		// action as any other ext-info change.
		Map<String, Object> ext_info = new HashMap<>();
		ext_info.put("personal_signature", signature);
		return updateCurrentUserExtInfo(ext_info);
	}

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException,
            DaoException {
        // The handler keeps only ids that have a stored row, so the result can be shorter than
        // nodeIds and does not say which ids were missing.
        OrgDbPayload<List<NodeInfo>> payload = OrgDbPayload.createPayload("getNodes");
        payload.mParam.put("nodeIds", nodeIds);
        execute(R.id.org_db_get_node_info_by_ids, payload);

        OrgDbPayload.await(payload);
        if (payload.mException != null) {
            throw new OrgException(payload.mException);
        }
        return payload.mResult;
    }
}
