/*
 * Implements the adapter's UCManagerInterface by forwarding each call to UCManager.getInstance(),
 * or for getUserInfo to the core User class, so this class keeps no state of its own. Core results
 * are turned into adapter types through UserImpl.parseUser, ConvertUtil.convertUserList,
 * CurrentUserImpl, SessionResultImpl and CaptchaImpl. Adapter LoginCallbacks are wrapped in a new
 * LoginCallbackImpl before the core sees them. The core's AccountException is caught and rethrown
 * as the adapter's AccountException through ConvertUtil, while DaoException and ResourceException
 * pass through as they are. Shorter overloads fill in default arguments and delegate to the
 * fullest overload.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.ucsdkadapter.CurrentUser;
import com.nd.uc.ucsdkadapter.LoginCallback;
import com.nd.uc.ucsdkadapter.OnGuestListener;
import com.nd.uc.ucsdkadapter.OnInvalidTokenListener;
import com.nd.uc.ucsdkadapter.UCManagerInterface;
import com.nd.uc.ucsdkadapter.core.AccountException;
import com.nd.uc.ucsdkadapter.core.SMSOpType;
import com.nd.uc.ucsdkadapter.core.User;
import com.nd.uc.ucsdkadapter.model.Captcha;
import com.nd.uc.ucsdkadapter.model.LoginOptions;
import com.nd.uc.ucsdkadapter.model.SessionResult;

import java.util.List;

public class UCManagerImpl implements UCManagerInterface{

	/**
	 * No fields are set, so every instance behaves the same; all session state sits in the core
	 * singleton.
	 */
	public UCManagerImpl(){
		// never runs; keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	@Deprecated
	public void login(String loginName, String password, LoginCallback callback) {
		// Fills options, orgName, sessionId, sessionKey and identifyCode with null and forwards to
		// the eight-argument login, which does the callback wrapping.
		this.login(loginName, password, null, null, null, null, null, callback);
	}

	@Override
	@Deprecated
	public void login(String loginName, String password, String orgName, LoginCallback callback) throws IllegalArgumentException {
		// Same as the three-argument form but keeps orgName; the other four optional arguments are
		// null.
		this.login(loginName, password, null, orgName, null, null, null, callback);

	}

	@Override
	@Deprecated
	public void login(String loginName, String password, LoginOptions options, String orgName, LoginCallback callback) throws IllegalArgumentException {
		// Keeps options and orgName; session id, key and identify code default to null.
		this.login(loginName, password, options, orgName, null, null, null, callback);
	}

	@Override
	public void login(String loginName, String password, LoginOptions options, String orgName, String sessionId, String sessionKey, String identifyCode, LoginCallback callback)
			throws IllegalArgumentException {
		// The caller's callback is wrapped in a new LoginCallbackImpl on each call, and the core
		// receives the wrapper, not the caller's object.
		UCManager.getInstance().login(loginName, password, options, orgName, sessionId, sessionKey, identifyCode, new LoginCallbackImpl(callback));
	}

	@Override
	public void login(String loginName, String password, LoginOptions options, String orgName, String sessionId, String sessionKey, String identifyCode, String tId,
					  LoginCallback callback) {
		// Same path as the eight-argument login, with tId passed straight through to the core's
		// nine-argument login.
		UCManager.getInstance().login(loginName, password, options, orgName, sessionId, sessionKey, identifyCode, tId, new LoginCallbackImpl(callback));
	}

	@Override
	public boolean resetPassword(String mobile, String password, String smsCode)
			throws IllegalArgumentException, AccountException {
		// A null orgName selects the four-argument overload, which holds the exception mapping.
		return resetPassword(mobile, password, smsCode, null);
	}

	@Override
	public boolean resetPassword(String mobile, String password,
								 String smsCode, String orgName) throws IllegalArgumentException,
			AccountException {
		try {
			return UCManager.getInstance().resetPassword(mobile, password, smsCode, orgName);
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			// The core's AccountException shares its simple name with the imported adapter class,
			// so it is caught by its full name; ConvertUtil maps it to the adapter's type before
			// rethrowing.
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public void logoutForce() {
		UCManager.getInstance().logoutForce();
	}

	@Override
	public boolean refreshToken() throws AccountException {
		try {
			// The core's boolean is returned unchanged; only the exception type is translated.
			return UCManager.getInstance().refreshToken();
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, SMSOpType type) throws IllegalArgumentException, AccountException {
		// orgName and countryCode are filled with empty strings here, not null, while sessionId,
		// identifyCode and tId later default to null; for example sendSMSCodeToUser(m, t) reaches
		// the core as (m, "", converted t, "", null, null, null).
		return sendSMSCodeToUser(mobile, "", type, "");
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type) throws IllegalArgumentException, AccountException {
		// Keeps orgName and fills countryCode with an empty string before reaching the same
		// seven-argument path.
		return sendSMSCodeToUser(mobile, orgName, type, "");
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, SMSOpType type, String countryCode) throws IllegalArgumentException, AccountException {
		// Keeps countryCode and fills orgName with an empty string.
		return sendSMSCodeToUser(mobile, "", type, countryCode);
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode) throws IllegalArgumentException, AccountException {
		return sendSMSCodeToUser(mobile, orgName, type, countryCode, null, null, null);
	}

	@Override
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode, String sessionId, String identifyCode, String tId) throws AccountException {
		// Checked before any core call because type.id is read below; a null type would otherwise
		// fail with a NullPointerException instead of this IllegalArgumentException.
		if(type == null){
			throw new IllegalArgumentException("type can not be null");
		}
		try {
			// The adapter's SMSOpType is reduced to its id, and ConvertUtil.convertOldSMSOpType
			// maps that id to the value handed to the core.
			return UCManager.getInstance().sendSMSCodeToUser(mobile, orgName, ConvertUtil.convertOldSMSOpType(type.id), countryCode, sessionId, identifyCode, tId);
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public User registerUser(String mobile, String password, String smsCode) throws IllegalArgumentException, AccountException {
		// Defaults are orgName, realm, userName, nickName and countryCode null with nodeId 0; all
		// three shorter overloads end in the nine-argument form.
		return registerUser(mobile, password, smsCode, null, null, null, null, 0, null);
	}

	@Override
	public User registerUser(String mobile, String password, String smsCode, String orgName, String realm) throws IllegalArgumentException, AccountException {
		return registerUser(mobile, password, smsCode, orgName, realm, null, null, 0, null);
	}

	@Override
	public User registerUser(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId) throws IllegalArgumentException, AccountException {
		return registerUser(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, null);
	}

	@Override
	public User registerUser(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String countryCode) throws IllegalArgumentException, AccountException {
		try {
			// The core returns its own User, which parseUser wraps; a null result stays null
			// rather than becoming an empty wrapper.
			return UserImpl.parseUser(UCManager.getInstance().registerUser(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode));
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String countryCode) throws IllegalArgumentException, AccountException {
		try {
			// Unlike registerUser, nothing is returned to the caller; only the exception type is
			// translated.
			UCManager.getInstance().registerUserByMobile(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode);
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String countryCode, String sessionId, String sessionKey) throws IllegalArgumentException, AccountException {
		try {
			// Same as the nine-argument form, with sessionId and sessionKey added to the core
			// call.
			UCManager.getInstance().registerUserByMobile(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode, sessionId, sessionKey);
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public List<User> searchUser(String key, int size, int pageNum) throws DaoException {
		// A DaoException from the core propagates unconverted; the core list is mapped to adapter
		// Users by ConvertUtil.
		return ConvertUtil.convertUserList(UCManager.getInstance().searchUser(key, size, pageNum));
	}

	@Override
	public CurrentUser getCurrentUser() {
		// The current user is read from the core on every call and wrapped by
		// CurrentUserImpl.parseCurrentUser, so nothing is cached here.
		return CurrentUserImpl.parseCurrentUser(UCManager.getInstance().getCurrentUser());
	}

	@Override
	public long getCurrentUserId() {
		return UCManager.getInstance().getCurrentUserId();
	}

	@Override
	public String getMACContent(IRequestDelegate iRequestDelegate, boolean isExpire) {
		return UCManager.getInstance().getMACContent(iRequestDelegate, isExpire);
	}

	@Override
	public boolean updateServerTime() throws AccountException {
		try {
			// The core's result is returned as is; a core AccountException becomes the adapter's.
			return UCManager.getInstance().updateServerTime();
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public User getUserById(long uid, String realm) throws DaoException {
		// parseUser returns null when the core returns null, so callers must handle a null user.
		return UserImpl.parseUser(UCManager.getInstance().getUserById(uid, realm));
	}

	@Override
	public User getUserById(long uid, String realm, boolean forceServer) throws DaoException {
		// forceServer is passed through to the core; wrapping is the same as in the two-argument
		// form.
		return UserImpl.parseUser(UCManager.getInstance().getUserById(uid, realm, forceServer));
	}

	@Override
	public void setBaseUrl(String url) {
		UCManager.getInstance().setBaseUrl(url);
	}

	@Override
	public void setCSSessionUrl(String url) {
		UCManager.getInstance().setCSSessionUrl(url);
	}

	@Override
	public void setCSBaseUrl(String url) {
		UCManager.getInstance().setCSBaseUrl(url);
	}

	@Override
	public String getAvatarWithUid(long uid, String realm, int sizeType) {
		return UCManager.getInstance().getAvatarWithUid(uid, realm, sizeType);
	}

	@Override
	public String getAvatarWithUidInEnvProduct(long uid, String realm, int sizeType) {
		return UCManager.getInstance().getAvatarWithUidInEnvProduct(uid, realm, sizeType);
	}

	@Override
	@Deprecated
	public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
		// Invalid-token listeners are handed to the core as they are, without the wrapping that
		// LoginCallbacks get.
		UCManager.getInstance().registerInvalidTokenListener(listener);
	}

	@Override
	public void registerInvalidTokenListener(String name, OnInvalidTokenListener listener) {
		UCManager.getInstance().registerInvalidTokenListener(name, listener);
	}

	@Override
	@Deprecated
	public void unregisterInvalidTokenListener(OnInvalidTokenListener listener) {
		UCManager.getInstance().unregisterInvalidTokenListener(listener);
	}

	@Override
	public void unregisterInvalidTokenListener(String name) {
		UCManager.getInstance().unregisterInvalidTokenListener(name);
	}

	@Override
	public String getCsDownPreHostAgent() {
		return UCManager.getInstance().getCsDownPreHostAgent();
	}

	@Override
	public void setCsDownPreHostAgent(String who, String host) {
		UCManager.getInstance().setCsDownPreHostAgent(who, host);
	}

	@Override
	public void clearCache() {
		UCManager.getInstance().clearCache();
	}

	@Override
	public boolean isGuest() {
		return UCManager.getInstance().isGuest();
	}

	@Override
	public void setGuestMode(boolean isGuest) {
		UCManager.getInstance().setGuestMode(isGuest);
	}

	@Override
	public void registerGuestListener(String name, OnGuestListener listener) {
		// Guest listeners are likewise passed to the core unwrapped.
		UCManager.getInstance().registerGuestListener(name, listener);
	}

	@Override
	public void unregisterGuestListener(String name) {
		UCManager.getInstance().unregisterGuestListener(name);
	}

	@Override
	public String getOrgName() {
		return UCManager.getInstance().getOrgName();
	}

	@Override
	public void setOrgName(String orgName) {
		UCManager.getInstance().setOrgName(orgName);
	}

	@Override
	public void loginThirdPlatform(String orgName, String openId,
								   String appId, String sourcePlat, String accessToken, LoginCallback callback) {
		// Third-party logins wrap the callback the same way as the password logins.
		UCManager.getInstance().loginThirdPlatform(orgName, openId,
				appId, sourcePlat, accessToken, new LoginCallbackImpl(callback));
	}

	@Override
	public void loginThirdPlatform(String orgName, long nodeId,
								   String openId, String appId, String sourcePlat, String accessToken,
								   LoginCallback callback) {
		UCManager.getInstance().loginThirdPlatform(orgName, nodeId,
				openId, appId, sourcePlat, accessToken, new LoginCallbackImpl(callback));
	}

	@Override
	public void loginThirdPlatformToUc(String extraInfo, String openId,
									   String appId, String source, String accessToken,
									   LoginCallback callback) {
		UCManager.getInstance().loginThirdPlatformToUc(extraInfo, openId,
				appId, source, accessToken, new LoginCallbackImpl(callback));
	}

	@Override
	public void bindThirdPlatformToUc(String extraInfo, String openId,
									  String appId, String source, String accessToken,
									  LoginCallback callback) {
		UCManager.getInstance().bindThirdPlatformToUc(extraInfo, openId,
				appId, source, accessToken, new LoginCallbackImpl(callback));
	}

	@Override
	public void setCurrentUser(long uid) throws AccountException{
		try {
			// The uid goes straight to the core; only its AccountException is translated.
			UCManager.getInstance().setCurrentUser(uid);
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public SessionResult getSession(int ucSessionType) throws ResourceException {
		// Each call builds a new SessionResultImpl around the core's session; a ResourceException
		// passes through.
		return new SessionResultImpl(UCManager.getInstance().getSession(ucSessionType));
	}

	@Override
	public String getIdentifyCodeUri(String sessionId) {
		return UCManager.getInstance().getIdentifyCodeUri(sessionId);
	}

	@Override
	public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, long nodeId, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
		// The email registration and reset calls let ResourceException through and do not go
		// through ConvertUtil.
		UCManager.getInstance().registerUserByEmail(email, password, orgName, nodeId, sessionId, sessionKey);
	}

	@Override
	public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
		UCManager.getInstance().registerUserByEmail(email, password, orgName, sessionId, sessionKey);
	}

	@Override
	public void resetPasswordByEmail(@NonNull String email, @NonNull String orgName, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
		UCManager.getInstance().resetPasswordByEmail(email, orgName, sessionId, sessionKey);
	}

	@Override
	@Deprecated
	public void logout(Context mContext) throws AccountException {
		try {
			// The Context is passed to the core unchanged; the core's AccountException is mapped
			// like the others.
			UCManager.getInstance().logout(mContext);
		} catch (com.nd.smartcan.accountclient.core.AccountException e) {
			throw ConvertUtil.convertAccountException(e);
		}
	}

	@Override
	public void setCaptchaBaseUrl(String url) {
		UCManager.getInstance().setCaptchaBaseUrl(url);
	}

	@Override
	public Captcha getCaptcha(String name) throws ResourceException {
		// CaptchaImpl.parseCaptcha turns the core captcha into the adapter's Captcha type.
		return CaptchaImpl.parseCaptcha(UCManager.getInstance().getCaptcha(name));
	}

	@Override
	public void checkCaptcha(String name, String tId, String code) throws ResourceException {
		UCManager.getInstance().checkCaptcha(name, tId, code);
	}

	@Override
	public List<User> getUserInfo(long[] uidList, String realm) throws DaoException {
		// Unlike the other methods, this calls the core User class statically rather than the
		// UCManager singleton; it follows the same path as UserImpl.getUserInfo(long[], String).
		return ConvertUtil.convertUserList(com.nd.smartcan.accountclient.core.User.getUserInfo(uidList, realm));
	}

	@Override
	public void copyToken() throws ResourceException {
		UCManager.getInstance().copyToken();
	}

	@Override
	public boolean hadShareToken() {
		return UCManager.getInstance().hadShareToken();
	}

	@Override
	public void smsLogin(String mobile, String smsCode, String orgName, LoginCallback mLoginCallback) {
		// SMS login wraps the callback just as the password logins do.
		UCManager.getInstance().smsLogin(mobile, smsCode, orgName, new LoginCallbackImpl(mLoginCallback));
	}

	@Override
	public void tokenLogin(@NonNull String loginToken, @NonNull LoginCallback mLoginCallback) {
		// Token login forwards the token unchanged and wraps the callback.
		UCManager.getInstance().tokenLogin(loginToken, new LoginCallbackImpl(mLoginCallback));
	}

	@Override
	public void login(String userName, String password, String orgName, String sessionid, String sessionkey, String identifyCode, String tId) throws ResourceException {
		// Passes null where the other login forms pass a wrapped callback, since this overload
		// takes no LoginCallback parameter.
		UCManager.getInstance().login(userName, password, orgName, sessionid, sessionkey, identifyCode, tId, null);
	}

}
