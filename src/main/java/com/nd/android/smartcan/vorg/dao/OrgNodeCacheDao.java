/*
 * Serves org-node data for a virtual organization through cached REST data layers, covering child
 * nodes, one node's detail and a name search. URL templates are filled from a parameter map. Each
 * public lookup builds that map with the virtual org id from VORGManager and passes it to the
 * CacheDao list or get path without forcing a remote load. Sub-node counts, user counts for a
 * positive org id, and parent chains are passed to the account client's own OrgNodeCacheDao. The
 * search layer is built on first use and then reused.
 */
package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.model.UserAmount;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrgNodeCacheDao extends CacheDao<OrgNode> implements OrgNodeDao {

	/**
	 * Account-client DAO that answers the calls with no virtual-org URL here: sub-node amount,
	 * user amount for a positive org id, and parent-node lists.
	 */
	private com.nd.smartcan.accountclient.dao.OrgNodeCacheDao mUCOrgNodeCacheDao = new com.nd.smartcan.accountclient.dao.OrgNodeCacheDao();

	public OrgNodeCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		// Lists the children of node_id in org_id as seen by the current user, paged by __start
		// and __count, and keys and sorts them by node_id.
		return super.getDefaultListDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/childnodes?user_id=${user_id}&$offset=${__start}&$limit=${__count}")
				.withKeyField("node_id").withSortField("node_id").withExpire(86400); // 1天
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}")
				.withKeyField("node_id").withExpire(86400);  //1天
	}

	/**
	 * Created by getSearchListDataLayer on first use and kept, so all searches share one data
	 * layer and its cache.
	 */
	private ListDataLayer mSearchListDataLayer;

	private ListDataLayer getSearchListDataLayer() {
		if (mSearchListDataLayer == null) {
			DataSourceDefine define = newListDefine()
					.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/orgnodes/${node_id}/childnodes/actions/search?name=${node_name}&$offset=${__start}&$limit=${__count}")
					.withKeyField("node_id").withSortField("node_id").withExpire(86400); //1天
			mSearchListDataLayer = newListDataLayer(define);
		}
		return mSearchListDataLayer;
	}

	@Override
	protected String getResourceUri() {
		return null;
	}

	@Override
	public long getSubNodeAmount(long orgId, long parentNodeId) throws DaoException {
		return mUCOrgNodeCacheDao.getSubNodeAmount(orgId, parentNodeId);
	}

	@Override
	public long getUserAmount(long orgId, long nodeId) throws DaoException {
		// A zero or negative org id takes the virtual-org-wide total and ignores nodeId. For
		// example, orgId 0 calls the private getUserAmount, while orgId 12 goes to the delegate.
		if (orgId <= 0) {
			return getUserAmount();
		} else {
			return mUCOrgNodeCacheDao.getUserAmount(orgId, nodeId);
		}
	}

	public List<OrgNode> search(Map<String, Object> param, boolean force) throws DaoException {
		// Runs the query through the shared search layer, and the cast narrows the untyped list
		// result to OrgNode.
		return (List<OrgNode>) list(getSearchListDataLayer(), param, force);
	};

	@Override
	public List<OrgNode> list(long orgId, long nodeId, int pageCount, int pageIndex) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("__count", pageCount);
		param.put("__page", pageIndex);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("user_id", VORGManager.getInstance().getCurrentUid());
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		// With force set to false, the cache layer may answer from stored pages instead of being
		// made to fetch remotely.
		return list(param, false);
	}

	@Override
	public List<OrgNode> search(String searchKey, long orgId, long nodeId, int pageCount, int pageIndex) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("__count", pageCount);
		param.put("__page", pageIndex);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		// The key is percent-encoded because it is substituted straight into the name= query
		// parameter. Unlike list, no user_id is added, since the search template has no such
		// placeholder.
		param.put("node_name", Uri.encode(searchKey));
		List<OrgNode> nodeList = search(param, false);
		return nodeList;
	}

	@Override
	public OrgNode get(long orgId, long nodeId) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("org_id", orgId);
		param.put("node_id", nodeId);
		return get(param);
	}

	@Override
	public void triggerSynchronize(long orgId) throws DaoException {
	}

	@Override
	public List<Long> getAllParentNodes(long orgId, long nodeId) throws ResourceException {
		return mUCOrgNodeCacheDao.getAllParentNodes(orgId, nodeId);
	}

	private long getUserAmount() throws DaoException {
		long amount = 0;
		// Counts users across the whole virtual organization. The user id here comes from
		// UCManager rather than VORGManager.
		String url = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/visual_nodes/users/amount?user_id=${user_id}";
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("user_id", UCManager.getInstance().getCurrentUserId());
		UserAmount res = get(url, param, UserAmount.class);
		amount = res.getUserAmount();
		return amount;
	}

	@Override
	public Api getApi() {
		// Looks up the cache API by the group "cache" and the entity's simple class name, here
		// "OrgNode".
		return UcApiHelper.getUcApi("cache", OrgNode.class.getSimpleName());
	}

	@Override
	protected IDbInfo getSelfDbInfo() {
		// Uses the account client's UC cache database, the same one the other DAOs in this package
		// use.
		return UCClientConst.UC_CACHE_DB_INFO;
	}
}
