/*
 * Reads the organizations of the current virtual organization through cached REST data layers: the
 * children of an org, one org's detail, and a name search across the virtual organization. Each
 * public method builds a parameter map with the virtual org id from VORGManager, then calls the
 * CacheDao list or get path without forcing a remote load. The search layer is created on first
 * use and kept.
 */
package com.nd.android.smartcan.vorg.dao;

import android.net.Uri;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.dao.CacheDefine.ListDataLayer;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class OrganizationCacheDao extends CacheDao<Organization> {

	public OrganizationCacheDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected DataSourceDefine getDefaultListDefine() {
		return super.getDefaultListDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}/childorgs?$offset=${__start}&$limit=${__count}&user_amount=true")
				.withKeyField("org_id").withSortField("org_id").withExpire(86400); // 1天
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		return super.getDefaultDetailDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/organizations/${org_id}")
				.withKeyField("org_id").withExpire(86400); //1天
	}

	@Override
	protected String getResourceUri() {
		return null;
	}

	/**
	 * Built by getOrganizationSearchListDataLayer on first call and reused for every later search.
	 */
	private ListDataLayer mOrganizationSearchListDataLayer;

	public ListDataLayer getOrganizationSearchListDataLayer() {
		if (mOrganizationSearchListDataLayer == null) {
			DataSourceDefine define = newListDefine()
					.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/actions/search?name=${org_name}&$offset=${__start}&$limit=${__count}")
					.withKeyField("org_id").withSortField("org_id").withExpire(86400); //1天
			mOrganizationSearchListDataLayer = newListDataLayer(define);
		}
		return mOrganizationSearchListDataLayer;
	}

	public List<Organization> getSubOrganizations(long orgId, int pageCount, int pageIndex) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("__count", pageCount);
		param.put("__page", pageIndex);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("org_id", orgId);
		return list(param, false);
	}

	public List<Organization> searchSubOrganizations(String searchKey, int pageCount, int pageIndex) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("__count", pageCount);
		param.put("__page", pageIndex);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		// Percent-encoded because the key lands directly in the name= query parameter, where a
		// space or & would otherwise break the URL.
		param.put("org_name", Uri.encode(searchKey));
		return list(getOrganizationSearchListDataLayer(), param, false);
	}

	public Organization get(long orgId) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		param.put("org_id", orgId);
		// Goes through the default detail layer, whose template needs only v_org_id and org_id.
		return get(param);
	}

	@Override
	public Api getApi() {
		// Looks up the cache API by the group "cache" and the simple name "Organization".
		return UcApiHelper.getUcApi("cache", Organization.class.getSimpleName());
	}

	@Override
	protected IDbInfo getSelfDbInfo() {
		return UCClientConst.UC_CACHE_DB_INFO;
	}
}
