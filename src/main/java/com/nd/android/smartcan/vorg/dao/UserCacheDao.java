/*
 * Provides user data for a virtual organization, partly through cached REST data layers and partly
 * by handing calls to the account client's UserCacheDao. Node user lists and name searches use two
 * lazily built list layers, and details use the default detail layer. Batch lookups and
 * current-node changes call REST endpoints directly. For a non-default realm, a detail is merged
 * with realm extra info from UserRealmCacheDao. The listener form of getUserInfo runs the same
 * detail lookup on the network executor.
 */
package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.model.UserList;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.CacheUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UserCacheDao extends CacheDao<User> implements UserDao {
	/**
	 * Handles the org-wide calls that have no virtual-org URL here: the plain key search and
	 * listAll.
	 */
	com.nd.smartcan.accountclient.dao.UserCacheDao mUCUserCacheDao = new com.nd.smartcan.accountclient.dao.UserCacheDao();

	public UserCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public UserCacheDao(String id) {
		super(id);
	}

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		// Returns the base define unchanged. Node user lists use getOrgNodeUserListDataLayer
		// instead.
		return super.getDefaultListDefine();
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/${user_id}?realm=${realm}")
				.withKeyField("user_id").withExpire(86400); //1天
	}

	@Override
	protected String getResourceUri() {
		return null;
	}

	private ListDataLayer mOrgNodeUserListDataLayer;

	public ListDataLayer getOrgNodeUserListDataLayer() {
		if (mOrgNodeUserListDataLayer == null) {
			DataSourceDefine define = newListDefine()
					.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users?user_id=${user_id}&$offset=${__start}&$limit=${__count}")
					.withKeyField("user_id").withSortField("user_id").withExpire(86400); //1天
			mOrgNodeUserListDataLayer = newListDataLayer(define);
		}
		return mOrgNodeUserListDataLayer;
	}

	public List<User> listOrgNodeUser(Map<String, Object> param, boolean force) throws DaoException {
		return (List<User>) list(getOrgNodeUserListDataLayer(), param, force);
	}

    private ListDataLayer mOrgNodeUserSearchListDataLayer;
	public ListDataLayer getOrgNodeUserSearchListDataLayer() {
		if (mOrgNodeUserSearchListDataLayer == null) {
			DataSourceDefine define = newListDefine()
					.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/users/actions/search?user_id=${user_id}&name=${user_name}&filter=${filter}&$offset=${__start}&$limit=${__count}")
					.withKeyField("user_id").withSortField("user_id").withExpire(86400); //1天
			mOrgNodeUserSearchListDataLayer = newListDataLayer(define);
		}
		return mOrgNodeUserSearchListDataLayer;
	}

	public List<User> searchOrgNodeUser(Map<String, Object> param, boolean force) throws DaoException {
		return (List<User>) list(getOrgNodeUserSearchListDataLayer(), param, force);
	}

	@Override
	public List<User> list(long orgId, long nodeId, int pageCount, int pageIndex) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("__count", pageCount);
		param.put("__page", pageIndex);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		param.put("user_id", VORGManager.getInstance().getCurrentUid());
		return listOrgNodeUser(param, false);
	}

	@Override
	public List<User> search(String searchKey, long orgId, long nodeId, int pageCount, int pageIndex) throws DaoException {
		// Passes an empty second key, so filter= is sent empty.
		return search(searchKey, "", orgId, nodeId, pageCount, pageIndex);
	}

	@Override
	public List<User> search(String searchKey, String searchKeyPy, long orgId, long nodeId, int pageCount, int pageIndex) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("__count", pageCount);
		param.put("__page", pageIndex);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		// Both keys are percent-encoded because they are substituted into the query string. A key
		// containing &, for example, would otherwise split the parameter.
		param.put("user_name", Uri.encode(searchKey));
		param.put("filter", Uri.encode(searchKeyPy));
		param.put("user_id", VORGManager.getInstance().getCurrentUid());
		List<User> userList = searchOrgNodeUser(param, false);
		return userList;
	}

	@Override
	public List<User> search(String searchKey, int pageCount, int pageIndex) throws DaoException {
		return mUCUserCacheDao.search(searchKey,pageCount,pageIndex);
	}

	@Override
	public User get(long uid, String realm) throws DaoException {
		return get(uid, realm, false);
	}

	@Override
	public User get(long uid, String realm, boolean isForceLoadRemote) throws DaoException {
		// The realm goes through RealmUtil.defaultRealm first, and that result is both bound into
		// the URL and tested below.
		String realmInfo = RealmUtil.defaultRealm(realm);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", uid);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("realm", realmInfo);
		User user = get(getDefaultDetailDataLayer(), param, isForceLoadRemote);
		if (user != null) {
			user.setHasDetail(true);
			// For a non-default realm, a second lookup fetches that realm's record and copies its
			// realm extra info into the user's map. For the default realm, the first record is
			// returned as is.
			if(!RealmUtil.equalsDefaultRealm(realmInfo)){
				UserRealm realmUser = new UserRealmCacheDao().get(uid, realmInfo, isForceLoadRemote);
				if (realmUser != null && realmUser.getRealmExInfo() != null) {
					user.getRealmExInfo().putAll(realmUser.getRealmExInfo());
				}
			}
		}

		return user;
	}

	@Override
	public List<User> getUserInfo(long[] uids, String realm) throws DaoException {
		List<User> userList = new ArrayList<User>();
    	// Null or empty input returns an empty list without sending any request.
    	if (uids == null || uids.length < 1) {
			return userList;
		}
    	List<User> list = new ArrayList<User>();
		for (long uid : uids) {
			// The request body is a list of User objects, each built from just its uid.
			User user = new User(uid);
			list.add(user);
		}
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("realm", realm);
		UserList users = post("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/actions/query?realm=${realm}", list, param, UserList.class);
		// A null or empty reply leaves the empty list. Results are written to the detail cache
		// asynchronously only for the default realm, and other realms return their items uncached.
		if (users != null && users.getItems() != null && !users.getItems().isEmpty()) {
			userList = users.getItems();
			if (RealmUtil.equalsDefaultRealm(realm)) {
				// 缓存用户
				CacheUtil.updateUserDetailCacheAsync(users.getItems(), getDefaultDetailDefine(),
                        getUserURIBindMap(getDefaultDetailDefine().getApi()));
			}
		}
		return userList;
	}

	@Override
	public void triggerSynchronize(long orgId) throws DaoException {
	}

	@Override
	public List<User> listAll(long orgId, int pageCount, int pageIndex, boolean syncLocal) throws DaoException {
		return mUCUserCacheDao.listAll(orgId, pageCount, pageIndex, syncLocal);
	}

	@Override
	public User setCurrentNode(long uid,long orgId, long nodeId) throws DaoException {
		// Sends a PATCH that moves the user to node_id in org_id, with node_id sent as a string
		// field, and returns the User the server sends back.
		String curOrgNodeUrl = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/users/${user_id}/current_node";
        ClientResource cr = new ClientResource(curOrgNodeUrl);
        try {
			cr.bindArgument("v_org_id", VORGManager.getInstance().getVOrganizationId());
			cr.bindArgument("org_id", orgId);
			cr.bindArgument("user_id", uid);
			cr.addField("node_id",String.valueOf(nodeId));
			return cr.patch(User.class);
        } catch (ResourceException e) {
			// Reports the trace id first, then rethrows the failure wrapped in a DaoException.
			UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
			throw new DaoException(e);
		}
	}

	@Override
	public User getUserDetailFromCache(long uid, String realm) {
		// Reads only the local detail cache by the uid string, with no network call, and does not
		// use realm.
		return getDetailCache(String.valueOf(uid));
	}

	@Override
	public void getUserInfo(final long uid, final String realm, final boolean isForceLoadRemote, final IDataRetrieveListener<User> listener) {
		// The listener gets onServerDataRetrieve only for a non-null user and onException on a
		// DaoException. It then gets done after either outcome.
		ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				User user;
				try {
					user = UserCacheDao.this.get(uid, realm, isForceLoadRemote);
					if (user != null && listener != null) {
						listener.onServerDataRetrieve(user);
					}
				} catch (DaoException e) {
					if (listener != null) {
						listener.onException(e);
					}
				}
				if (listener != null) {
					listener.done();
				}
			}
		});
	}


    private String getUserURIBindMap(String url) throws DaoException {
        ClientResource clientResource = new ClientResource(url);
        Map<String, Object> param = new HashMap<String, Object>();
        // Binds a fixed realm and the virtual org id, so the bind map matches the default-realm
        // detail template that getUserInfo caches under.
        param.put("realm", "uc.sdp.nd");
        param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
        clientResource.bindArgument(param);
        return clientResource.getURIBindMap();
    }

	@Override
	public Api getApi() {
		return UcApiHelper.getUcApi("cache", User.class.getSimpleName());
	}

	@Override
	protected IDbInfo getSelfDbInfo() {
		return UCClientConst.UC_CACHE_DB_INFO;
	}
}
