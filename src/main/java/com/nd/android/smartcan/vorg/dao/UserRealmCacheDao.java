/*
 * Fetches one user's record for a given realm in the current virtual organization through the
 * cached detail layer, returning it as a UserRealm. UserCacheDao.get calls it to pull
 * realm-specific extra info when the realm is not the default.
 */
package com.nd.android.smartcan.vorg.dao;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.common.UCClientConst;
import com.nd.smartcan.accountclient.model.UserRealm;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.db.IDbInfo;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public final class UserRealmCacheDao extends CacheDao<UserRealm> {

	private static final String TAG = "UserCacheDao";

	public UserRealmCacheDao(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public UserRealmCacheDao(String id){
		super(id);
	}

	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
		// Uses the same template as the user detail in UserCacheDao, keyed only by user_id.
		return super.getDefaultDetailDefine()
				.withApi("${UCVORGBaseUrl}virtual_organizations/${v_org_id}/users/${user_id}?realm=${realm}")
				.withKeyField("user_id").withExpire(86400); //1天
	}

	@Override
	protected String getResourceUri() {
		return null;
	}

	public UserRealm get(long uid, String realm, boolean isForceLoadRemote) throws DaoException {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("user_id", uid);
		param.put("v_org_id", VORGManager.getInstance().getVOrganizationId());
		// The realm is bound as given, with no defaulting. UserCacheDao passes the value it got
		// from RealmUtil.defaultRealm.
		param.put("realm", realm);
		UserRealm user = get(getDefaultDetailDataLayer(), param, isForceLoadRemote);
		return user;
	}

	@Override
	public Api getApi() {
		return UcApiHelper.getUcApi("cache", UserRealm.class.getSimpleName());
	}

	@Override
	protected IDbInfo getSelfDbInfo() {
		return UCClientConst.UC_CACHE_DB_INFO;
	}
}
