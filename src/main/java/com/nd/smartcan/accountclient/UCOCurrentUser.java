/*
 * Holds the state of the signed-in account, meaning its user and passport ids, MAC token, login
 * time and third-party login data, and serves profile reads, profile writes and REST calls about
 * that account. Profile reads go through getUserById, which takes a per-user lock, prefers the
 * unexpired in-memory cache and falls back to the user DAO, then merges fields from a custom
 * realm. Profile writes go through the UCManager proxy, and each successful write is followed by a
 * forced read so the cache matches the server. Direct REST calls build URLs with placeholders
 * bound to mUserId; on failure they report the exception with the request trace id and rethrow it.
 * A user id of 0 makes getUserInfo return null and getRoles return an empty list.
 */
package com.nd.smartcan.accountclient;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.model.RoleList;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class UCOCurrentUser extends CurrentUser implements Serializable{
	private static final long serialVersionUID = 6379254310501056778L;


	/**
	 * 通行证ID
	 */
	private long mPassportId;

	@Override
	public long getPassportId() {
		return mPassportId;
	}

	/**
	 * 通行证ID
	 * 
	 */
	public void setPassportId(long passport_id) {
		mPassportId = passport_id;
	}

	/** 当前用户ID */
	protected long mUserId;

	/**
	 * Source of the access token for getLoginToken and of the server time used by
	 * getRefreshTokenTime and getServiceTime; while it is null those methods return an empty
	 * string, the epoch and 0.
	 */
	private MacToken mMacToken;
	private IThirdLoginParam mTLParam; //第三方登陆传入的参数
	private IThirdPlatformLoginInfo mTPLoginInfo;//第三方登录返回的结果
	private static final String TAG = "CurrentUser";
	private static final String SLASH_DIR = "/";
	private static final String QUOTATION = "\"";
	/** 关联用户 */
	private List<Long> mAssociateUsers = new ArrayList<Long>();

	/** 登录时记录的时间 */
	private long mLoginTime;
	/**
	 * Last user object read or set; getUserInfo(realm, force) replaces it on every call with a
	 * non-zero id, even when the result is null.
	 */
	private User mUser;

	public UCOCurrentUser(long aUserId) {
		this.mUserId = aUserId;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public long getUserId() {
		return mUserId;
	}

	public void setTPLoginParam(IThirdLoginParam tlParam){
		this.mTLParam = tlParam;
	}

	@Override
	public IThirdLoginParam getThirdLoginParam() {
		return mTLParam;
	}

	public void setTPLoginInfo(IThirdPlatformLoginInfo tlParamInfo){
		this.mTPLoginInfo = tlParamInfo;
	}

	@Override
	public IThirdPlatformLoginInfo getTPLoginInfo(){
		return mTPLoginInfo;
	}


	/**
	 * Leaves mUserId at 0, so reads short-circuit until an id is known.
	 */
	public UCOCurrentUser() {
	};

	/**
	 * 获取用户信息
	 * @throws AccountException
	 */
	@Override
	public User getUserInfo() throws AccountException {
		return getUserInfo(false);
	}

	/**
	 * 查询用户信息并返回（带缓存）
	 * @param force true（强制获取） false（非强制）
	 */
	@Override
	public User getUserInfo(boolean force) throws AccountException {
		return getUserInfo("",force);
	}

	/**
	 * 查询用户信息并返回（带缓存），可用自定义域查询
	 * @param realm 自定义域
	 * @param force true（强制获取） false（非强制）
	 */
	@Override
	public User getUserInfo(String realm, boolean force) throws AccountException {
		// Returns before touching mUser, so a stale value from an earlier call is kept.
		if (mUserId == 0) {
			return null;
		} else {
			try {
				mUser = getUserById(mUserId, realm, force);
			} catch (DaoException e) {
				// DAO failures are converted so callers handle only AccountException, keeping the
				// status and extra error info.
				throw toAccountException(e);
			}
			return mUser;
		}
	}

	/**
	 * 查询用户信息
	 * @param uid 用户ID
	 * @param realm 自定义域
	 * @param force true（强制获取） flase（非强制）
	 * @return User对象
	 * @throws DaoException
	 */
	private User getUserById(long uid, String realm, boolean force) throws DaoException {
		// The lock is per uid and comes from the cache manager, so concurrent reads for one user
		// run one at a time and do not fetch and write the cache in parallel.
		ReentrantLock userLock = UCUserCacheManager.getInstance().getLockForUser(uid);
		userLock.lock();
		User user = null;
		try{
			/** force：强制刷新用户信息 */
			if(force){
				// A forced read goes straight to the DAO with the fixed realm string and the
				// refresh flag set, then overwrites the cache entry.
				user = UCDaoFactory.getInstance().newUserDao(false).get(uid, "uc.sdp.nd", true);
				UCUserCacheManager.getInstance().updateUserInfo(user);
			}else{

				// Only an unexpired in-memory entry counts as a hit; otherwise the DAO is asked
				// without forcing and its result is cached.
				user = UCUserCacheManager.getInstance().userInfoFromMemoryNotExpiredWithUid(uid);
				if (null == user) {
					Log.i("CurrentUser", "newUserDao().get:" + uid);
					user = UCDaoFactory.getInstance().newUserDao(false).get(uid, "uc.sdp.nd", false);
					UCUserCacheManager.getInstance().updateUserInfo(user);
				}
			}

			// 检查自定义字段，返回用户信息中包含自定义字段
			if (null != user && !TextUtils.isEmpty(realm)) {
				try {
					if(!RealmUtil.equalsDefaultRealm(realm)){
						User userRealm = UCDaoFactory.getInstance().newUserDao(false).get(uid, realm, force);
						if(null != userRealm && null != userRealm.getRealmExInfo()){
							user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
						}
					}
				} catch (DaoException e) {
					Log.w("CurrentUser", "get userRealm:" + e.getMessage());
				}
			}
		}finally{
			// Released in finally so a DAO exception cannot leave the per-user lock held.
			userLock.unlock();
		}

		return user;
	}

	/**
	 * 获取当前使用户信息（无网络，只走缓存，可能没有缓存数据）
	 * 请使用{@link #getUserInfo(boolean)}，请注意兼容
	 * @return User对象
	 */
	@Deprecated
	@Override
	public User getUser() {
		// Cache-only path with no network; if nothing is cached it falls back to a bare User
		// carrying just the id, so this never returns null.
		if (mUser == null) {
			mUser = User.getUserInfoFromCache(mUserId);
		}
		if (mUser == null) {
			mUser = new User(mUserId);
		}

		return mUser;
	}

	/**
	 * 设置用户信息
	 * @param user User对象
	 */
	@Deprecated
	public void setUserInfo(User user) {
		mUser = user;
	}

	/**
	 * 获取登录时间
     */
	@Override
	public long getLoginTime() {
		return mLoginTime;
	}

	/**
	 * 设置登录时间
	 * @param loginTime 登录时间
	 */
	public void setLoginTime(long loginTime) {
		this.mLoginTime = loginTime;
	}

	/**
	 * 获取刷新token的时间
	 */
	@Override
	public Date getRefreshTokenTime() {
		// The epoch stands in for "never refreshed" when no token is held.
		return mMacToken == null ? new Date(0) : mMacToken.getCurrentTime();
	}





	@Override
	public MacToken getMacToken() {
		return mMacToken;
	}

	public void setMacToken(MacToken macToken) {
		this.mMacToken = macToken;
	}

	/**
	 * 获取用户角色、包含机构绑定的角色列表
	 * @param realm 角色自定义域
	 * @return 该用户的角色列表
	 * @throws ResourceException
	 */
	@Override
	public List<Role> getRoles(String realm) throws ResourceException {
		if (mUserId == 0) {
			return new ArrayList<Role>();
		} else {

			// The ${...} placeholders are filled by bindArgument; UCBaseUrl is not bound here.
			String url = "${UCBaseUrl}users/${user_id}/roles?realm=${realm}";
			ClientResource cr = new ClientResource(url);
			cr.bindArgument("user_id", mUserId);
			cr.bindArgument("realm", realm);
			try {
				RoleList roleList = cr.get(RoleList.class);
				// A null body becomes an empty list rather than null.
				return (null == roleList) ? new ArrayList<Role>() : roleList.getItems();
			} catch (ResourceException e) {
				// Reported with the request trace id before rethrowing, so the caller still sees
				// the original exception.
				UcExceptionReporterHelper.reportException(cr.getTraceId(),e);
				throw e;
			}
		}
	}

	/**
	 * 修改手机号
	 * @param mobile 新手机号
	 * @param smsCode 验证码
	 * @param countryCode 国家区号
	 * @throws IllegalArgumentException
	 * @throws AccountException
	 */
	@Override
	public void updateMobile(String mobile, String smsCode, String countryCode) throws IllegalArgumentException, AccountException {
		// Passes an empty password to the four-argument form; the two-argument form passes a null
		// country code to this one.
		updateMobile(mobile, smsCode,countryCode,"");
	}

	/**
	 * 修改手机号
	 * @param mobile 新手机号
	 * @param smsCode 验证码
	 * @throws IllegalArgumentException
	 * @throws AccountException
	 */
	@Override
	public void updateMobile(String mobile, String smsCode) throws IllegalArgumentException, AccountException {
		updateMobile(mobile, smsCode, null);
	}

	/**
	 * 修改手机号
	 * @param mobile 手机号
	 * @param smsCode 验证码
	 * @param countryCode 国家区号
	 * @param password 密码
	 * @throws IllegalArgumentException
	 * @throws AccountException
	 */
	@Override
	public void updateMobile(String mobile, String smsCode, String countryCode,String password) throws IllegalArgumentException, AccountException {
		UCManager.getInstance().getUCManagerProxy().updateMobile(mUserId, mobile, smsCode,countryCode,password);
	}

	/**
	 * 获取手机号
	 * @return  String 手机号
	 * @throws ResourceException
	 */
	@Deprecated
	@Override
	public String getMobile() throws ResourceException {
		String result = "";
		// The id is concatenated into the path instead of bound as an argument.
		String url = "${UCBaseUrl}users/" + mUserId + "/mobile";
		ClientResource cr = new ClientResource(url);
		try {
			String resp = cr.get();
			if (!TextUtils.isEmpty(resp)) {
				try {
					JSONObject jo = new JSONObject(resp);
					// A JSON null mobile, an empty body or an unparsable body all give an empty
					// string; only transport errors throw.
					if (jo.isNull("mobile")) {
						result = "";
					} else {
						result = jo.getString("mobile");
					}
				} catch (JSONException e) {
					Logger.w(TAG, e.getMessage());
				}
			}
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(cr.getTraceId(),e);
			throw e;
		}
		return result;
	}

	@Override
	public boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException, AccountException {
		boolean result = false;
		try {
			LoginResult loginResult = UCManager.getInstance().getUCManagerProxy().updatePassword(mUserId, oldPassword, newPassword);
			// The proxy returns a fresh LoginResult after the password change, and it is applied
			// to the current-user state before success is reported.
			UCManager.getInstance().convertLoginResultToCurUser(loginResult,null,null);
			// Any ResourceException is rethrown as AccountException, so a normal return is always
			// true.
			result = true;
		} catch (ResourceException e) {
			Logger.w(TAG, e.getMessage());
			throw toAccountException(e);
		}
		return result;
	}

	@Override
	public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
		if (TextUtils.isEmpty(userName)) {
			throw new IllegalArgumentException();
		}
		Map<String, Object> map = new HashMap<>();
		map.put("user_name", userName);
		updateUserInfo(map);
		//因为虽然更新成功了，但是缓存还是旧的，就应该也同步的更新一下
		getUserInfo(true);
	}

	/**
	 * 修改用户昵称
	 * @param userNickName 昵称
	 * @throws AccountException
	 */
	@Override
	public void updateUserNickName(String userNickName) throws AccountException {
		if (TextUtils.isEmpty(userNickName)) {
			throw new IllegalArgumentException();
		}
		Map<String, Object> map = new HashMap<>();
		map.put("nick_name", userNickName);
		updateUserInfo(map);
		//因为虽然更新成功了，但是缓存还是旧的，就应该也同步的更新一下
		getUserInfo(true);
	}

	/**
	 * 修改用户扩展信息
	 * @param realm 自定义域
	 * @param exInfo 自定义信息
	 * @return
	 * @throws AccountException
	 */
	@Override
	public boolean updateUserExInfo(String realm, Map<String, String> exInfo) throws AccountException {
		// Only a null map is rejected; an empty map still sends the body "{}".
		if (exInfo == null) {
			throw new IllegalArgumentException();
		}

		Set<String> keys = exInfo.keySet();
		HashMap<String, String> realmExInfo = new HashMap<>();
		HashMap<String, String> orgExInfo = new HashMap<>();
		for (String key : keys) {
			// Keys prefixed "org." go to org_exinfo with the prefix stripped, e.g. "org.node"
			// becomes "node". Other keys go to realm_exinfo only when a realm is given, otherwise
			// they are dropped.
			if (key.startsWith("org.")) {
				orgExInfo.put(key.replaceFirst("org.", ""), exInfo.get(key));
			}else{
				if (!TextUtils.isEmpty(realm)) {
					realmExInfo.put(key, exInfo.get(key));
				}
			}
		}
		StringBuilder realmBody = new StringBuilder();
		if(realmExInfo.size() > 0){
			Set<String> keyset = realmExInfo.keySet();
			for (String key : keyset) {
				realmBody.append(QUOTATION);
				// Realm entries are keyed "realm.key". For realm "app" and
				// {"grade":"3","org.node":"7"} the body becomes
				// {"realm_exinfo":{"app.grade":"3"},"org_exinfo":{"node":"7"}}.
				realmBody.append(escapeJson(realm)).append(".");
				realmBody.append(escapeJson(key));
				realmBody.append(QUOTATION);
				realmBody.append(":");
				realmBody.append(QUOTATION);
				realmBody.append(escapeJson(realmExInfo.get(key)));
				realmBody.append("\",");
			}
			// Removes the trailing comma left after the last entry; safe because the map is
			// non-empty here.
			realmBody.deleteCharAt(realmBody.length() - 1);
		}
		StringBuilder orgBody = new StringBuilder();
		if(orgExInfo.size() > 0){
			Set<String> keyset = orgExInfo.keySet();
			for (String key : keyset) {
				orgBody.append(QUOTATION);
				orgBody.append(escapeJson(key));
				orgBody.append(QUOTATION);
				orgBody.append(":");
				orgBody.append(QUOTATION);
				orgBody.append(escapeJson(orgExInfo.get(key)));
				orgBody.append("\",");
			}
			orgBody.deleteCharAt(orgBody.length() - 1);
		}

		StringBuilder body = new StringBuilder();
		body.append("{");
		if(realmExInfo.size() > 0){
			body.append("\"realm_exinfo\":{");
			body.append(realmBody);
			body.append("}");
			// The comma between the two objects is added only when both are present, keeping the
			// body valid JSON.
			if(orgExInfo.size() > 0){
				body.append(",");
			}
		}
		if(orgExInfo.size() > 0){
			body.append("\"org_exinfo\":{");
			body.append(orgBody);
			body.append("}");
		}
		body.append("}");
		updateUserInfo(body.toString());
		//因为虽然更新成功了，但是缓存还是旧的，就应该也同步的更新一下
		getUserInfo(realm, true);

		return true;
	}

	/**
	 * 转义JSON字符串内容（不含两端引号），null原样返回
	 */
	private static String escapeJson(String text) {
		if (text == null) {
			return null;
		}
		// quote escapes quotes, backslashes and control characters and wraps the text in quotes;
		// the substring strips those outer quotes because the builder adds its own.
		String quoted = JSONObject.quote(text);
		return quoted.substring(1, quoted.length() - 1);
	}

	/**
	 * 对用户信息进行更新
	 * @param userInfo 待更新的用户信息， 可传入用户更新字段的子集
	 * @throws AccountException 更新失败
	 * @return 更新后的用户信息
	 */
	private User updateUserInfo(String userInfo) throws AccountException {
		User updatedUser = null;
		try {
			// Sends the partial JSON body for mUserId; a ResourceException becomes
			// AccountException with the same status.
			updatedUser = UCManager.getInstance().getUCManagerProxy().updateUserInfo(mUserId, userInfo);
		} catch (ResourceException e) {
			Logger.w(TAG, "updateUserInfo:" + e.getMessage());
			throw toAccountException(e);
		}
		return updatedUser;
	}

	/**
	 * 对用户信息进行更新
	 * @param map 待更新的用户信息，可传入用户更新字段的子集
	 * @return 更新后的用户信息
	 */
	private User updateUserInfo(Map<String, Object> map) throws AccountException {
		User updatedUser = null;
		try {
			updatedUser = updateUserInfo(Json2Std.getObectMapper().writeValueAsString(map));
		} catch (JsonProcessingException e) {
			// On a serialization failure the request is never sent, the error is only logged, and
			// null is returned.
			Logger.e(TAG, "updateUserInfo:" + e.getMessage());
		}
		return updatedUser;
	}

	/**
	 * 更新用户自定义信息的方法
	 * 上传数据必须以realm.key格式传入
	 * 当传入空map时，程序不做处理，直接返回false
	 * @param realmInfoMap 自定义信息
	 * @return 是否更新成功
     */
	@Override
	public boolean updateRealmExInfo(Map<String, String> realmInfoMap) throws AccountException {
		// A null or empty map makes no request and returns false.
		if((realmInfoMap == null || realmInfoMap.isEmpty())){
			return false;
		}else{
			Map<String, Object> map = new HashMap<>();
			map.put("realm_exinfo", realmInfoMap);
			updateUserInfo(map);

			List<String> updatedRealms = new ArrayList<>();
			Set<String> keySet = realmInfoMap.keySet();
			for (String key : keySet) {
				// The realm is everything before the last dot, so "a.b.key" refreshes realm "a.b";
				// keys with no dot or a leading dot send their value but trigger no refresh.
				int index = key.lastIndexOf(".");
				if (index >= 1) {
					String realm = key.substring(0, index);
					// Duplicates are skipped so each realm is force-read once.
					if (!updatedRealms.contains(realm)) {
						updatedRealms.add(realm);
					}
				}
			}
			for (String realmName : updatedRealms) {
				getUserInfo(realmName, true);
			}

			return true;
		}

	}

	private static AccountException toAccountException(ResourceException e) {
		// Keeps the HTTP-level status and extra error info of the failed call.
		return new AccountException(e.getStatus(), e.getExtraErrorInfo());
	}

	private static AccountException toAccountException(DaoException e) {
		return new AccountException(e.getStatus(), e.getExtraErrorInfo());
	}


	@Override
	public User setCurrentNode(long nodeId) throws DaoException, AccountException {
		// Forces a fresh profile so the org id sent is current; with user id 0 this yields null
		// and no request is made.
		User cUser = getUserInfo(true);
		User user = null;
		if (cUser != null) {
			long curUserId = cUser.getUid();
			// A missing org_id falls back to 0.
			long curOrgId = MapHelper.getLongValueByKey(cUser.getOrgExInfo(),
					"org_id", 0L);
			user = UCDaoFactory.getInstance().newUserDao()
					.setCurrentNode(curUserId, curOrgId, nodeId);
		}
		return user;
	}

	@Override
	public List<Long> getAssociateUsers() {
		// Returns the field itself, so callers share this list.
		return mAssociateUsers;
	}



	@Override
	public void bindEmail(String email) throws ResourceException {
		// PUT /users/${user_id}/email
		ClientResource clientResource = new ClientResource("${UCBaseUrl}users/${user_id}/email");
		// The email goes in the request body as a field while the id is bound into the path.
		clientResource.addField("email", email);
		clientResource.bindArgument("user_id", mUserId);
		try {
			 clientResource.put();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(clientResource.getTraceId(),e);
			throw e;
		}

	}

	@Override
	public void unbindEmail() throws ResourceException {
		// DELETE /users/${user_id}/email
		ClientResource clientResource = new ClientResource("${UCBaseUrl}users/${user_id}/email");
		clientResource.bindArgument("user_id", mUserId);
		try {
			// Same report-then-rethrow handling as bindEmail.
			clientResource.delete();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(clientResource.getTraceId(),e);
			throw e;
		}

	}


	/**
	 * 解绑第三方用户
	 * 	   应用场景：当第三方账号在用户中心有超过一个账号的情况，导致第三方登录会提示多账号，为了避免这种情况需要对其中一些多余的账号进行解绑操作
	 * @param sourcePlat 第三方平台名称（QQ传"qq"，微博传"sina"，微信传"wechat"）
	 */
	@Override
	public void unbindThirdUser(String sourcePlat) throws ResourceException {
		//DELETE /users/${user_id}/source_plats/${source_plat}
		ClientResource clientResource = new ClientResource("${UCBaseUrl}users/${user_id}/source_plats/${source_plat}");
		clientResource.bindArgument("user_id", mUserId);
		clientResource.bindArgument("source_plat", sourcePlat);
		try {
			clientResource.delete();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(clientResource.getTraceId(),e);
			throw e;
		}
	}

	/**
	 * 这一版用户中心不提供解绑手机号、注销用户和关联账号
	 */
	@Override
	public void unbindMobile(String mobile) throws ResourceException {
		// Both unbindMobile and unRegisterUser fail at runtime, and relationAccount returns null,
		// so callers must not depend on them here.
		throw new UnsupportedOperationException("unbindMobile");
	}

	@Override
	public void unRegisterUser(String account) throws ResourceException {
		throw new UnsupportedOperationException("unRegisterUser");
	}

	@Override
	public Map relationAccount() throws ResourceException {
		return null;
	}

	@Override
	public String getAccountType() {
		return "org";
	}

	/**
	 * 获取绑定第三方第三方信息列表
	 */
	@Override
	public String getThirdUsers() throws ResourceException {

		ClientResource clientResource = new ClientResource("${UCBaseUrl}users/${user_id}/third_users");
		clientResource.bindArgument("user_id", mUserId);
		try {
			// Returns the raw response body without parsing.
			return clientResource.get();
		} catch (ResourceException e) {
			UcExceptionReporterHelper.reportException(clientResource.getTraceId(),e);
			throw e;
		}

	}

	/**
	 * 设置默认子账号
	 * @throws ResourceException
	 */
	@Override
	public void setDefaultUser() throws ResourceException {
		// A failure here is not reported with a trace id; it propagates straight to the caller,
		// and the returned user is discarded.
		UCManager.getInstance().getUCManagerProxy().updateUserInfo(mUserId,"{\"default_account\":1}");
	}

	/**
	 * 获取免登录凭证
	 * @return 加密后的凭证，失败时为空字符串
	 */
	@Override
	public String getLoginToken(){
		Log.i(TAG,"getLoginToken");
		String loginToken = "";
		if(null != getMacToken()){
			String token = getMacToken().getAccessToken();
			// The access token is placed directly in the path of the clone request.
			String url = "${UCBaseUrl}tokens/" + token + "/actions/clone";
			ClientResource clientResource = new ClientResource(url);
			IRequestDelegate rd = new RequestDelegateImpl(clientResource, 1);
			// The request is signed through the MAC delegate, and the returned JSON is the cloned
			// token.
			String json = UCManager.getInstance().getMACContent(rd, false);
			if(!TextUtils.isEmpty(json)){
				try {
					JSONObject accessTokenJson = new JSONObject(json);
					// The user and passport ids are added to the cloned token JSON before it is
					// DES-encrypted, so the holder of the credential can identify the account.
					accessTokenJson.put("user_id", mUserId);
					accessTokenJson.put("passport_id", mPassportId);
					loginToken = DesUtil.encrypt(accessTokenJson.toString());
				} catch (JSONException | InvalidKeyException | NoSuchAlgorithmException
						| IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException |InvalidKeySpecException e) {
					// Any parse or cipher failure leaves loginToken empty, and only reports and
					// logs it.
					UcExceptionReporterHelper.reportErrorException(clientResource.getTraceId(),TAG,e);
					Logger.w(TAG, "getLoginToken:" + e.getMessage());
				}
			}
		}
		if(TextUtils.isEmpty(loginToken)){
			// Every empty result is reported, including the no-token case, which has no trace id.
			UcExceptionReporterHelper.reportErrorException("",TAG,new Exception("LoginToken为空"));
		}
		// Logs only whether the token is empty, never the token itself.
		Log.i(TAG,"LoginToken empty=" + TextUtils.isEmpty(loginToken));
		return loginToken;
	}

	/**
	 * 获取当前服务端时间
	 * 服务端时间 = token中的服务端时间 + elapsedRealtime() - 登录时记录的时间
     */
	@Override
	public long getServiceTime() {
		long serverTime = 0;
		if(null != getMacToken() && null != getMacToken().getCurrentTime()){
			// Valid only if mLoginTime was taken from elapsedRealtime when the token's time was
			// recorded. E.g. token time 1,000,000 ms, login at elapsed 5,000, now at elapsed
			// 65,000 gives 1,060,000. Without a token or its time, 0 is returned.
			serverTime = getMacToken().getCurrentTime().getTime() + SystemClock.elapsedRealtime() - getLoginTime();
		}
		return serverTime;
	}
}
