package com.nd.smartcan.accountclient;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * UC SDKUseEntryClass
 * <p>Responsible for the user account relatedOperation</p>
 */
public class UCManager {
	@SuppressWarnings("unused") private static final String TAG = "UCManager";
	
	/**
	 * Written once under the class lock in getInstance and read without a lock first. The volatile
	 * modifier makes that unlocked read see a fully constructed instance.
	 */
	private volatile static UCManager sInstance;
	private UCManagerConfiguration configuration;
	
	private static final String ERROR_NOT_INIT = "UCSDK\u4f7f\u7528\u524d\u5fc5\u987b\u521d\u59cb\u5316";
	private static final String ERROR_INIT_CONFIG_WITH_NULL = "UCManager configuration can not be initialized with null";
	private static final String WARNING_RE_INIT_CONFIG = "\u4e0d\u5141\u8bb8\u4e8c\u6b21\u521d\u59cb\u5316";
	
	/**
	 * Session type codes passed to getSession(int) and getSession(int, String). The values are not
	 * contiguous, with 0 to 2 and then 11 to 13, so do not treat them as an index or range-check
	 * them as one block.
	 */
	public static final int SESSIONTYPE_REGISTER = 0;
	public static final int SESSIONTYPE_LOGIN = 1;
	public static final int SESSIONTYPE_RESET_PASSWORD = 2;
	public static final int SESSIONTYPE_LOGIN_SMS = 11;
	public static final int SESSIONTYPE_RESET_PASSWORD_MOBILE = 12;
    public static final int SESSIONTYPE_UPDATE_MOBILE = 13;

	/**
	 * The branch never runs, because Boolean.FALSE unboxes to false. It still keeps a compiled
	 * reference to Hack.class in the constructor, so leave it in place when editing.
	 */
	public UCManager() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Getting a singleton
	 * @return UCManager Object instance
	 */
	public static UCManager getInstance() {
		// Double-checked lazy creation: the outer test skips the lock once the instance exists.
		// The inner test stops two threads that both passed the outer test from creating two
		// instances.
		if (sInstance == null) {
			synchronized (UCManager.class) {
				if (sInstance == null) {
					sInstance = new UCManager();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Releasing a singleton
	 */
	@Deprecated
	public static void releaseInstance() {
		// This runs without taking the class lock, so it can race with getInstance. onDestroy
		// calls checkConfiguration first, so releasing an instance that was never initialised
		// throws IllegalStateException and leaves sInstance set.
		if (sInstance != null) {
			sInstance.onDestroy();
			sInstance = null;
		}
	}
	
	/**
	 * Initialize<br>
	 * Must be at least one success before the method and the method any other method
	 * @param configuration Configuration
	 */
	public synchronized void init(final UCManagerConfiguration configuration) {
		// A null configuration is rejected before any state changes, so a bad call cannot turn a
		// later valid init into a re-initialisation.
		if (configuration == null) {
			throw new IllegalArgumentException(ERROR_INIT_CONFIG_WITH_NULL);
		}
		// Only the first successful init takes effect. Later calls, even with a different
		// configuration, are only logged and change nothing. This method is synchronized, so two
		// concurrent first calls cannot both store a configuration.
		if (this.configuration == null) {
			Logger.w(TAG, "UCSDK\u521d\u59cb\u5316");
			this.configuration = configuration;
			// The configuration is stored before the interface's own init is queued. This method
			// therefore returns before that init has run, and calls made right after may reach an
			// interface that has not finished initialising.
			if (configuration.ucManagerInterface != null) {
				// The interface's init runs on the shared common executor rather than the caller's
				// thread. Any exception it throws surfaces there, not to the caller of init.
				ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
					{
						// Like the constructor, this is a never-taken branch that only keeps a
						// reference to Hack.class. Here it sits in the anonymous Runnable's
						// initialiser.
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						// This uses the captured parameter, not this.configuration. It is the same
						// object, since it was stored just before the task was queued.
						configuration.ucManagerInterface.init();
					}
				});
			}
		} else {
			Logger.w(TAG, WARNING_RE_INIT_CONFIG);
		}
	}
	
	/**
	 * Guard that every public operation below calls first. Before a successful init it throws
	 * IllegalStateException, so no operation can reach a null configuration. It only checks that
	 * the configuration is set, not its contents.
	 */
	private void checkConfiguration() {
		if (this.configuration == null) {
			throw new IllegalStateException(ERROR_NOT_INIT);
		}
	}
	
	/**
	 * User Login<br>
	 * Cross isHandleCache thread task, NeckDo not use the UI threadsBorrow
	 * @param loginName User name
	 * @param password password
	 * @param callback callback
	 * @see #login(String, String, String, LoginCallback)
	 * @see #login(String, String, LoginOptions, String, LoginCallback)
	 * @see #login(String, String, LoginOptions, String, String, String, String, String, LoginCallback)
	 */
	@Deprecated
	public void login(String loginName, String password, LoginCallback callback) {
		// Every operation from here on follows the same shape: check that init happened, then
		// delegate to configuration.ucManagerInterface. The behaviour and threading of each call
		// belong to that interface.
		checkConfiguration();
		this.configuration.ucManagerInterface.login(loginName, password, callback);
	}
	
	/**
	 * User Login<br>
	 * Cross isHandleCache thread task, NeckDo not use the UI threadsBorrow
	 * @param loginName User name
	 * @param password password
	 * @param orgName Organization code
	 * @param callback callback
	 * @see #login(String, String, LoginCallback)
	 * @throws IllegalArgumentException The principal parameter mismatch,
	 * 		Will be throwing this exception
	 * @see #login(String, String, LoginOptions, String, LoginCallback)
	 * @see #login(String, String, LoginOptions, String, String, String, String, String, LoginCallback)
	 */
	@Deprecated
	public void login(String loginName, String password, String orgName, LoginCallback callback) throws IllegalArgumentException {
		checkConfiguration();
		this.configuration.ucManagerInterface.login(loginName, password, orgName, callback);
	}
	
	/**
	 * User Login<br>
	 * Cross isHandleCache thread task, NeckDo not use the UI threadsBorrow
	 * @param loginName User name
	 * @param password password
	 * @param loginOptions Login Options
	 * @param orgName Organization code
	 * @param callback callback
	 * @see #login(String, String, LoginCallback)
	 * @see #login(String, String, String, LoginCallback)
	 * @see #login(String, String, LoginOptions, String, String, String, String, String, LoginCallback)
	 * @throws IllegalArgumentException The principal parameter mismatch, Will be throwing this exception
	 */
	@Deprecated
	public void login(String loginName, String password, LoginOptions loginOptions, String orgName, LoginCallback callback) throws IllegalArgumentException {
		checkConfiguration();
		this.configuration.ucManagerInterface.login(loginName, password, loginOptions, orgName, callback);
	}
	
	/**
	 * User Login<br>
	 * Cross isHandleCache thread task, NeckDo not use the UI threadsBorrow
	 * @param loginName User name
	 * @param password password
	 * @param loginOptions Login Options
	 * @param orgName Organization code
	 * @param sessionId session
	 * @param sessionKey sessionKey
	 * @param code VerificationCode
	 * @param callback callback
	 * @see #login(String, String, LoginCallback)
	 * @see #login(String, String, String, LoginCallback)
	 * @see #login(String, String, LoginOptions, String, LoginCallback)
	 * @throws IllegalArgumentException The principal parameter mismatch, Will be throwing this exception
	 */
	@Deprecated
    public void login(String loginName, String password, LoginOptions loginOptions, String orgName, String sessionId, String sessionKey, String code, LoginCallback callback) throws IllegalArgumentException {
        checkConfiguration();
        this.configuration.ucManagerInterface.login(loginName, password, loginOptions, orgName, sessionId, sessionKey, code, callback);
    }
    
	/**
	 * User Login<br>
	 * Cross isHandleCache thread task, NeckDo not use the UI threadsBorrow
	 * @param loginName User name
	 * @param password password
	 * @param loginOptions Login Options
	 * @param orgName Organization code
	 * @param sessionId session
	 * @param sessionKey sessionKey
	 * @param code VerificationCode
	 * @param tId tId
	 * @param callback callback
	 * @see #login(String, String, LoginCallback)
	 * @see #login(String, String, String, LoginCallback)
	 * @see #login(String, String, LoginOptions, String, LoginCallback)
     */
    public void login(String loginName, String password, LoginOptions loginOptions, String orgName, String sessionId, String sessionKey, String code, String tId, LoginCallback callback) {
        // This is the only non-deprecated overload of the callback-based login. It adds tId to the
        // session, key and code variant above.
        checkConfiguration();
        this.configuration.ucManagerInterface.login(loginName, password, loginOptions, orgName, sessionId, sessionKey, code, tId, callback);
    }

	/**
	 * Reset PasswordBack, Single domain
	 * @param mobile Mobile number
	 * @param password password
	 * @param smsCode Short message
	 * @return true or false
	 * @see #resetPassword(String, String, String, String)
	 * @throws IllegalArgumentException Parameter mismatch
	 * @throws AccountException Reset exception
	 */
	@WorkerThread
	public boolean resetPassword(String mobile, String password, String smsCode) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		// This is a blocking call, as marked by @WorkerThread. Its return value and exceptions
		// come straight from the interface.
		return this.configuration.ucManagerInterface.resetPassword(mobile, password, smsCode);
	}
	
	/**
	 * Reset PasswordBack, Multi-domain
	 * @param mobile Mobile number
	 * @param password password
	 * @param smsCode Short message
	 * @param orgName Organization code
	 * @return true or false
	 * @see #resetPassword(String, String, String)
	 * @throws IllegalArgumentException Parameter mismatch
	 * @throws AccountException Reset exception
	 */
	@WorkerThread
	public boolean resetPassword(String mobile, String password, String smsCode, String orgName) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.resetPassword(mobile, password, smsCode, orgName);
	}
	
	/**
	 * User ExitBack
	 */
	public void logoutForce() {
		checkConfiguration();
		// This is the replacement named by the deprecated logout overloads. Unlike them, it
		// declares no checked exception and takes no Context.
		this.configuration.ucManagerInterface.logoutForce();
	}
	
	/**
	 * Refresh Token
	 * @return true or false
	 * @throws AccountException
	 */
	@WorkerThread
	public boolean refreshToken() throws AccountException {
		checkConfiguration();
		// This refreshes with whatever token the interface holds. The deprecated overload near the
		// end of the class takes an explicit refresh token instead.
		return this.configuration.ucManagerInterface.refreshToken();
	}
	
	/**
	 * Send SMS VerificationCodeDeprecated.<br>
	 * <strong>Deprecate</strong>,
	 * The use of the following corresponding interface 
	 * @param mobile Mobile number
	 * @param type Types of operations
	 * @return  When operating successfully returns the trueGunSuccessfully returns falseOrNetwork request failed
	 * @see #sendSMSCodeToUser(String, String, SMSOpType)
	 * @see #sendSMSCodeToUser(String, SMSOpType, String)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String, String, String, String)
	 */
	@Deprecated
	@WorkerThread
	public boolean sendSMSCodeToUser(String mobile, SMSOpType type) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.sendSMSCodeToUser(mobile, type);
	}
	
	/**
	 * Send SMS VerificationCodeDeprecated.<br>
	 * <strong>Deprecate</strong>,
	 * The use of the following corresponding interface 
	 * @param mobile Mobile number
	 * @param orgName Organization code
	 * @param type Types of operations
	 * @return  When operating successfully returns the trueGunSuccessfully returns falseOrNetwork request failed
	 * @see #sendSMSCodeToUser(String, SMSOpType)
	 * @see #sendSMSCodeToUser(String, SMSOpType, String)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String, String, String, String)
	 */
	@Deprecated
	@WorkerThread
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.sendSMSCodeToUser(mobile, orgName, type);
	}
	
	/**
	 * Send SMS VerificationCodeDeprecated.<br>
	 * <strong>Deprecate</strong>,
	 * The use of the following corresponding interface 
	 * @param mobile Mobile phone
	 * @param type Types of operations
	 * @param countryCode National Code
	 * @return  When operating successfully returns the trueGunSuccessfully returns falseOrNetwork request failed
	 * @see #sendSMSCodeToUser(String, SMSOpType)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String, String, String, String)
	 */
	@Deprecated
	@WorkerThread
	public boolean sendSMSCodeToUser(String mobile, SMSOpType type, String countryCode) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.sendSMSCodeToUser(mobile, type, countryCode);
	}
	
	/**
	 * Send SMS VerificationCodeDeprecated.<br>
	 * <strong>Deprecate</strong>,
	 * The use of the following corresponding interface 
	 * @param mobile Mobile phone
	 * @param orgName Organization code
	 * @param type Types of operations
	 * @param countryCode National Code
	 * @return  When operating successfully returns the trueGunSuccessfully returns falseOrNetwork request failed
	 * @see #sendSMSCodeToUser(String, SMSOpType)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType)
	 * @see #sendSMSCodeToUser(String, SMSOpType, String)
	 * @see #sendSMSCodeToUser(String, String, SMSOpType, String, String, String, String)
	 */
	@Deprecated
	@WorkerThread
	public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.sendSMSCodeToUser(mobile, orgName, type, countryCode);
	}
	
	@WorkerThread
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode, String sessionId, String identifyCode, String tId) throws AccountException {
        checkConfiguration();
        // This is the only non-deprecated SMS overload. Its extra sessionId, identifyCode and tId
        // go to the interface unchanged.
        return this.configuration.ucManagerInterface.sendSMSCodeToUser(mobile, orgName, type, countryCode, sessionId, identifyCode, tId);
    }
	
	/**
	 * User Registration<br>
	 * <strong>Deprecate</strong> and Discarded <strong>
	 * {@link #registerUser(String, String, String, String, String, String, String, long, String)}</strong>
	 * <br>UCSDKMedium and backgroundRegisterActing Force
	 * @param mobile Mobile phone
	 * @param password password
	 * @param smsCode VerificationCode
	 * @return  Correctly returns the user on the users do not return nullAbnormal cause registration failure,
	 *         For example, VerificationCodeincorrect
	 * @see #registerUser(String, String, String, String, String)
	 * @see #registerUser(String, String, String, String, String, String, String, long)
	 * @see #registerUser(String, String, String, String, String, String, String, long, String)
	 * @throws IllegalArgumentException Parameter mismatch, Mobile number did not pass the test
	 * @throws AccountException SDKMedium and backgroundRegisterActing Exception
	 */
	@Deprecated
	@WorkerThread
	public User registerUser(String mobile, String password, String smsCode) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registerUser(mobile, password, smsCode);
	}
	
	/**
	 * User Registration<br>
	 * <strong>Deprecate</strong> and Discarded <strong>
	 * {@link #registerUser(String, String, String, String, String, String, String, long, String)}</strong>
	 * <br>UCSDKMedium and backgroundRegisterActing Force
	 * @param mobile Mobile phone
	 * @param password password
	 * @param smsCode VerificationCode
	 * @param orgName Organization code
	 * @param realm domain
	 * @return  Correctly returns the user on the users do not return nullAbnormal cause registration failure,
	 *         For example, VerificationCodeincorrect
	 * @see #registerUser(String, String, String)
	 * @see #registerUser(String, String, String, String, String, String, String, long)
	 * @see #registerUser(String, String, String, String, String, String, String, long, String)
	 * @throws IllegalArgumentException Parameter mismatch, Mobile number did not pass the test
	 * @throws AccountException SDKMedium and backgroundRegisterActing Exception
	 */
	@Deprecated
	@WorkerThread
	public User registerUser(String mobile, String password, String smsCode, String orgName, String realm) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registerUser(mobile, password, smsCode, orgName, realm);
	}
	
	/**
	 * User Registration<br>
	 * <strong>Deprecate</strong> and Discarded <strong>
	 * {@link #registerUser(String, String, String, String, String, String, String, long, String)}</strong>
	 * <br>UCSDKMedium and backgroundRegisterActing Force
	 * @param mobile Mobile phone
	 * @param password password
	 * @param smsCode VerificationCode
	 * @param orgName Organization code
	 * @param realm domain
	 * @param userName username
	 * @param nickName Nick Name
	 * @param nodeId Organization node ID
	 * @return  Correctly returns the user on the users do not return nullAbnormal cause registration failure,
	 *         For example, VerificationCodeincorrect
	 * @see #registerUser(String, String, String)
	 * @see #registerUser(String, String, String, String, String)
	 * @see #registerUser(String, String, String, String, String, String, String, long, String)
	 * @throws IllegalArgumentException Parameter mismatch, Mobile number did not pass the test
	 * @throws AccountException SDKMedium and backgroundRegisterActing Exception
	 */
	@Deprecated
	@WorkerThread 
	public User registerUser(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registerUser(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId);
	}
	
	/**
	 * User RegistrationUC SDK
	 * <br><strong>Deprecate</strong> and Discarded <strong>
	 * {@link #registerUserByMobile(String, String, String, String, String, String, String, long, String)}</strong>
	 * <br>UCSDKMedium and backgroundRegisterActing Force
	 * @param mobile Mobile phone
	 * @param password password
	 * @param smsCode VerificationCode
	 * @param orgName Organization code
	 * @param realm domain
	 * @param userName username
	 * @param nickName Nick Name
	 * @param nodeId Organization node ID
	 * @param countryCode National Code
	 * @return  Correctly returns the user on the users do not return nullAbnormal cause registration failure,
	 *         For example, VerificationCodeincorrect
	 * @see #registerUser(String, String, String)
	 * @see #registerUser(String, String, String, String, String)
	 * @see #registerUser(String, String, String, String, String, String, String, long)
	 * @throws IllegalArgumentException Parameter mismatch, Mobile number did not pass the test
	 * @throws AccountException SDKMedium and backgroundRegisterActing Exception
	 */
	@Deprecated
	@WorkerThread
	public User registerUser(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String countryCode) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registerUser(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode);
	}
	
	/**
	 * User Registration
	 * @param mobile Mobile phone
	 * @param password password
	 * @param smsCode VerificationCode
	 * @param orgName Organization code
	 * @param realm domain
	 * @param userName username
	 * @param nickName Nick Name
	 * @param nodeId Organization node ID
	 * @param countryCode National Code
	 * @throws IllegalArgumentException Parameter mismatch, Mobile number did not pass the test
	 * @throws AccountException SDKMedium and backgroundRegisterActing Exception
	 */
	@Deprecated
	@WorkerThread
	public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String countryCode) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		this.configuration.ucManagerInterface.registerUserByMobile(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode);
	}
	
	@WorkerThread
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String countryCode, String sessionId, String sessionKey) throws IllegalArgumentException, AccountException {
        checkConfiguration();
        // This is the non-deprecated mobile registration. It is the deprecated overload plus
        // sessionId and sessionKey, both forwarded unchanged.
        this.configuration.ucManagerInterface.registerUserByMobile(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode, sessionId, sessionKey);
    }
	
	/**
	 * User Search, Single domain
	 * @param keyWord keyword
	 * @param pageSize Page size
	 * @param pageIndex Page Number
	 * @return List<User> User List Objects
	 * @throws DaoException DaoAbnormal
	 */
	@WorkerThread
	public List<User> searchUser(String keyWord, int pageSize, int pageIndex) throws DaoException {
		checkConfiguration();
		// pageSize and pageIndex are passed through without range checks here. Any validation of
		// zero or negative values is left to the interface.
		return this.configuration.ucManagerInterface.searchUser(keyWord, pageSize, pageIndex);
	}
	
	/**
	 * Getting the current user information
	 * @return DiskUcUser Object or Guest|Not Log in
	 */
	public CurrentUser getCurrentUser() {
		checkConfiguration();
		// This is not annotated @WorkerThread, unlike the lookups by id, so callers may use it
		// from any thread the interface permits.
		return this.configuration.ucManagerInterface.getCurrentUser();
	}
	
	/**
	 * Getting current user'sIDnull|guest, zero
	 * @return long
	 */
	public long getCurrentUserId() {
		checkConfiguration();
		// Per the method's own doc, a guest or absent user gives zero rather than an exception.
		return this.configuration.ucManagerInterface.getCurrentUserId();
	}
	
	/**
	 * Getting certification information
	 * @param request Request parameter
	 * @param isExpire expiry flag
	 * @return String MACDeposit
	 */
	public String getMACContent(IRequestDelegate request, boolean isExpire) {
		checkConfiguration();
		// isExpire is forwarded as given. This class keeps no MAC or token state of its own.
		return this.configuration.ucManagerInterface.getMACContent(request, isExpire);
	}
	
	/**
	 * Update the service-side time
	 * @throws AccountException Access the server side abnormal
	 */
	@WorkerThread
	public boolean updateServerTime() throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.updateServerTime();
	}
	
	/**
	 * Getting a single useruidWith accounts ofdomain
	 * @param uid User ID
	 * @param realm domain
	 * @return User Object
	 * @throws DaoException Database abnormal
	 */
	@WorkerThread
	public User getUserById(long uid, String realm) throws DaoException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.getUserById(uid, realm);
	}

	/**
	 * Getting a single useruidWith accounts ofdomain
	 * @param uid User ID
	 * @param realm domain
	 * @param force whether to force the lookup instead of using cached data
	 * @return User Object
	 * @throws DaoException
	 */
	@WorkerThread
	public User getUserById(long uid, String realm, boolean force) throws DaoException {
		checkConfiguration();
		// This is the same lookup as the two-argument overload, plus the force flag that the doc
		// describes as bypassing cached data.
		return this.configuration.ucManagerInterface.getUserById(uid, realm, force);
	}

	/**
	 * setupuc Basic domain nameuc SDKBasic domain names used for certification
	 * @param url uc base url
	 */
	public void setBaseUrl(String url) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setBaseUrl(url);
	}

	/**
	 * settingcsdomain
	 * @param url csBasic domain name
	 */
	public void setCSSessionUrl(String url) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setCSSessionUrl(url);
	}
	
	/**
	 * settingcs_avatarShowing the format(https://example.com/{0}/avatar?size={1})
	 * @param instance format
	 */
	public void setCSAvatarInstance(String instance) {
		checkConfiguration();
		// The doc's example shows the expected shape, with placeholder {0} and {1} slots. The
		// value is stored by the interface without checks here.
		this.configuration.ucManagerInterface.setCSAvatarInstance(instance);
	}
	
	/**
	 * Gets...cs_avatarShowing the format
	 * @return .Format
	 */
	public String getCSAvatarInstance() {
		checkConfiguration();
		return this.configuration.ucManagerInterface.getCSAvatarInstance();
	}
	
	/**
	 * settingucv0ofcsServer address
	 * @param baseUrl cs base url
	 */
	public void setCSBaseUrl(String baseUrl) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setCSBaseUrl(baseUrl);
	}
	
	/**
	 * GettinguserID, realm, sizeGet the specified size avatar path
	 * @param uid UserID
	 * @param realm realm
	 * @param size Pixel size
	 * @return stringConnected to cs Parse the best path
	 */
	public String getAvatarWithUid(long uid, String realm,int size) {
		checkConfiguration();
		// This is the same arguments and contract as getAvatarWithUidInEnvProduct below. The two
		// differ only in which interface method they delegate to.
		return this.configuration.ucManagerInterface.getAvatarWithUid(uid, realm, size);
	}

	/**
	 * GettinguserID,realm,sizeGet the specified size avatar path
	 * @param uid UserID
	 * @param realm realm
	 * @param size Pixel size
	 * @return stringConnected to cs Parse the best path
	 */
	public String getAvatarWithUidInEnvProduct(long uid, String realm,int size) {
		checkConfiguration();
		return this.configuration.ucManagerInterface.getAvatarWithUidInEnvProduct(uid, realm, size);
	}
	
	/**
	 * Register an invalid token listener
	 * @param listener listenerInstance
	 * @see #registerInvalidTokenListener(String, OnInvalidTokenListener)
	 */
	@Deprecated
	public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
		checkConfiguration();
		this.configuration.ucManagerInterface.registerInvalidTokenListener(listener);
	}
	
	/**
	 * Register an invalid token listener
	 * @param className listener name
	 * @param listener listenerInstance
	 * @see #registerInvalidTokenListener(OnInvalidTokenListener)
	 */
	public void registerInvalidTokenListener(String className, OnInvalidTokenListener listener) {
		checkConfiguration();
		// Listeners are keyed by className, so unregistering needs that same name rather than the
		// listener instance.
		this.configuration.ucManagerInterface.registerInvalidTokenListener(className, listener);
	}
	
	/**
	 * Cancellation of an invalid token listener
	 * @param listener listenerInstance
	 * @see #unregisterInvalidTokenListener(String)
	 */
	@Deprecated
	public void unregisterInvalidTokenListener(OnInvalidTokenListener listener) {
		checkConfiguration();
		this.configuration.ucManagerInterface.unregisterInvalidTokenListener(listener);
	}
	
	/**
	 * Cancellation of an invalid token listener
	 * @param className listener name
	 * @see #unregisterInvalidTokenListener(OnInvalidTokenListener)
	 */
	public void unregisterInvalidTokenListener(String className) {
		checkConfiguration();
		// This removes by name. Use the name given to registerInvalidTokenListener(String,
		// OnInvalidTokenListener).
		this.configuration.ucManagerInterface.unregisterInvalidTokenListener(className);
	}
	
	/**
	 * UC Login IgnoredProxy settingcs
	 * @return stringFiltered hostname
	 * @see #setCsDownPreHostAgent(String, String)
	 */
	@Deprecated
	public String getCsDownPreHostAgent() {
		checkConfiguration();
		return this.configuration.ucManagerInterface.getCsDownPreHostAgent();
	}
	
	/**
	 * UC Login IgnoredProxy settingcs
	 * @param who Server object name
	 * @param strPreHostAgent stringAgentList
	 * @see #getCsDownPreHostAgent()
	 */
	@Deprecated
	public void setCsDownPreHostAgent(String who, String strPreHostAgent) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setCsDownPreHostAgent(who, strPreHostAgent);
	}
	
	/**
	 * Clear up the whole UC
	 */
	@WorkerThread
	public void clearCache() {
		checkConfiguration();
		this.configuration.ucManagerInterface.clearCache();
	}
	
	/**
	 * Returns whether it is experienceMode
	 * @return boolean true:experienceMode, false: non-experienceMode
	 * @see #setGuestMode(boolean)
	 * @see #registerGuestListener(String, OnGuestListener)
	 * @see #unregisterGuestListener(String)
	 */
	public boolean isGuest() {
		checkConfiguration();
		return this.configuration.ucManagerInterface.isGuest();
	}
	
	/**
	 * Set up in experienceModel
	 * @param isGuestMode true:experienceMyModel，false:Non-experienceMyModel
	 * @see #isGuest()
	 * @see #registerGuestListener(String, OnGuestListener)
	 * @see #unregisterGuestListener(String)
	 */
	public void setGuestMode(boolean isGuestMode) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setGuestMode(isGuestMode);
	}
	
	/**
	 * Register an experience mode listener
	 * @param className listener name
	 * @param listener listenerInstance
	 * @see #isGuest()
	 * @see #setGuestMode(boolean)
	 * @see #unregisterGuestListener(String)
	 */
	public void registerGuestListener(String className, OnGuestListener listener) {
		checkConfiguration();
		// Guest listeners are keyed by className in the same way as the invalid-token listeners.
		this.configuration.ucManagerInterface.registerGuestListener(className, listener);
	}
	
	/**
	 * Cancel the specified Listener
	 * @param className listener name
	 * @see #isGuest()
	 * @see #setGuestMode(boolean)
	 * @see #registerGuestListener(String, OnGuestListener)
	 */
	public void unregisterGuestListener(String className) {
		checkConfiguration();
		this.configuration.ucManagerInterface.unregisterGuestListener(className);
	}
	
	/**
	 * Returns the currentOrganization code
	 * @return stringOrganization code
	 * @see #setOrgName(String)
	 */
	@Deprecated
	public String getOrgName() {
		checkConfiguration();
		return this.configuration.ucManagerInterface.getOrgName();
	}
	
	/**
	 * Set the currentOrganization code
	 * @param orgName stringOrganization code
	 * @see #getOrgName()
	 */
	@Deprecated
	public void setOrgName(String orgName) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setOrgName(orgName);
	}
	
	/**
	 * Operating third-party platform<br><UC
	 * @param orgName Organization code
     * @param openId ThirdID
	 * @param appId App ID
	 * @param sourcePlat Open platform （weixin,tencent,qq,sina,...）
     * @param accessToken Third partyToken
     * @param callback callback
	 */
    @WorkerThread
    public void loginThirdPlatform(final String orgName, final String openId, final String appId, final String sourcePlat,final String accessToken,final LoginCallback callback){
        checkConfiguration();
        // This overload has no nodeId. The one below adds it between orgName and openId, so keep
        // argument order in mind when switching between them.
        this.configuration.ucManagerInterface.loginThirdPlatform(orgName,openId,appId,sourcePlat,accessToken,callback);
    }

	/**
	 * Operating third-party platform<br><UC
	 * @param orgName Organization code
	 * @param nodeId Organization node ID
	 * @param openId ThirdID
	 * @param appId App ID
	 * @param sourcePlat Open platform
	 * @param accessToken Third partyToken
	 * @param callback callback
	 */
	@WorkerThread
	public void loginThirdPlatform(final String orgName, final long nodeId, final String openId,final String appId,final String sourcePlat,final String accessToken,final LoginCallback callback){
		checkConfiguration();
		this.configuration.ucManagerInterface.loginThirdPlatform(orgName, nodeId, openId, appId, sourcePlat, accessToken, callback);
	}
	
	/**
	 * Operating third-party platform<br><UC
	 * @param extraInfo extra information
	 * @param openId ThirdID
	 * @param appId App ID
	 * @param sourcePlat Open platform （weixin,tencent,qq,sina,...）
	 * @param accessToken Third partyToken
	 * @param loginCallback callback
	 */
	@WorkerThread
	public void loginThirdPlatformToUc (final String extraInfo, final String openId, final String appId, final String sourcePlat,final String accessToken, final LoginCallback loginCallback){
		checkConfiguration();
		this.configuration.ucManagerInterface.loginThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken, loginCallback);
	}
	
	/**
	 * Binding third-party platform<br><UC
	 * @param extraInfo extra information
	 * @param openId ThirdID
	 * @param appId App ID
	 * @param sourcePlat Open platform （weixin,tencent,qq,sina,...）
	 * @param accessToken Third partyToken
	 * @param loginCallback callback
	 */
	@WorkerThread
	public void bindThirdPlatformToUc (final String extraInfo, final String openId, final String appId, final String sourcePlat,final String accessToken, final LoginCallback loginCallback){
		checkConfiguration();
		this.configuration.ucManagerInterface.bindThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken, loginCallback);
	}
	
	/**
	 * Sets current user<br><UC
	 */
	@WorkerThread
	public void setCurrentUser(long uid) throws AccountException{
		checkConfiguration();
		// This is a blocking call that may throw AccountException from the interface. It is not a
		// plain field setter.
		this.configuration.ucManagerInterface.setCurrentUser(uid);
	}

    /**
     * Getting graphical verification codeCaptcha
     * @param sessionType Business operation，UCManager.SESSIONTYPE_REGISTER(register)，UCManager.SESSIONTYPE_LOGIN(Log in)，UCManager.SESSIONTYPE_RESET_PASSWORD(Reset Password)
     * @return SessionResult
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public SessionResult getSession(int sessionType) throws ResourceException {
        checkConfiguration();
        // Expects one of the SESSIONTYPE_ constants declared at the top of this class.
        return this.configuration.ucManagerInterface.getSession(sessionType);
    }

    /**
     * GettingCaptchaaddress
     * @param sessionId session
     * @return Address
     */
    @Deprecated
    @WorkerThread
    public String getIdentifyCodeUri(String sessionId) {
        checkConfiguration();
        return this.configuration.ucManagerInterface.getIdentifyCodeUri(sessionId);
    }

    /**
     * Registered by mail
     * @param email mail
     * @param password password
     * @param orgName TenantName
     * @param orgNodeId Department Tag
     * @param sessionId session
     * @param sessionKey sessionKey
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, long orgNodeId, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        checkConfiguration();
        this.configuration.ucManagerInterface.registerUserByEmail(email, password, orgName, orgNodeId, sessionId, sessionKey);
    }

    /**
     * Registered by mail
     * @param email mail
     * @param password password
     * @param orgName TenantName
     * @param sessionId session
     * @param sessionKey sessionKey
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        checkConfiguration();
        this.configuration.ucManagerInterface.registerUserByEmail(email, password, orgName, sessionId, sessionKey);
    }

    /**
     * By email to reset the password
     * @param email mail
     * @param orgName TenantName
     * @param sessionId session
     * @param sessionKey sessionKey
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public void resetPasswordByEmail(@NonNull String email, @NonNull String orgName, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        checkConfiguration();
        this.configuration.ucManagerInterface.resetPasswordByEmail(email, orgName, sessionId, sessionKey);
    }
	
	/**
	 * Logical exit<br>
	 * <strong>Use {@link #logoutForce()} instead</strong>
	 * @param ctx Context
	 * @throws AccountException
	 */
	@Deprecated
	@WorkerThread
	public void logout(Context ctx) throws AccountException {
		checkConfiguration();
		this.configuration.ucManagerInterface.logout(ctx);
	}

    /**
     * settingcaptchaBasic domain name
     * @param baseUrl domain name
     */
    public void setCaptchaBaseUrl(String baseUrl) {
        checkConfiguration();
        this.configuration.ucManagerInterface.setCaptchaBaseUrl(baseUrl);
    }

    /**
     * Getting verification codeCaptcha
     * @param name captcha name
     * @return Captcha
     * @throws ResourceException Network exception
     */
    public Captcha getCaptcha(String name) throws ResourceException {
        checkConfiguration();
        return this.configuration.ucManagerInterface.getCaptcha(name);
    }

    /**
     * Exposure validationCaptchavary VerificationCode
     * @param name captcha name
     * @param tId tId
     * @param code VerificationCode
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public void checkCaptcha(String name, String tId, String code) throws ResourceException {
        checkConfiguration();
        this.configuration.ucManagerInterface.checkCaptcha(name, tId, code);
    }

    /**
     * By transferringtokento log in the third party
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public void copyToken() throws ResourceException {
        checkConfiguration();
        this.configuration.ucManagerInterface.copyToken();
    }

    /**
     * Check whether there has been receivedtoken
     * @return true VagueBe (sent)，false There was no (not yet sent)
     */
    @WorkerThread
    public boolean hadShareToken(){
        checkConfiguration();
        return this.configuration.ucManagerInterface.hadShareToken();
    }

    /**
     * Short message login
     * @param mobile Mobile Number
     * @param code VerificationCode
     * @param orgName TenantName
     * @param callback callback
     */
    public void smsLogin(String mobile, String code, String orgName, LoginCallback callback) {
        checkConfiguration();
        this.configuration.ucManagerInterface.smsLogin(mobile, code, orgName, callback);
    }

    /**
     * by accesstokenLogin
     * @param token accesstoken
     * @param callback callback
     */
    @WorkerThread
    public void tokenLogin(@NonNull String token, @NonNull LoginCallback callback){
        checkConfiguration();
        this.configuration.ucManagerInterface.tokenLogin(token, callback);
    }

    /**
     * Synchronous login
     * @param userName Username
     * @param password Password
     * @param orgName TenantName
     * @param sessionId session
     * @param sessionKey sessionKey
     * @param code VerificationCode
     * @param tId tId
     * @param options timeouts and retries, or null for the defaults
     * @throws ResourceException Network exception
     */
    @WorkerThread
    public void login(String userName, String password, String orgName, String sessionId, String sessionKey, String code, String tId, LoginOptions options) throws ResourceException {
        checkConfiguration();
        // The synchronous form of login: results come back only as a thrown ResourceException or
        // a normal return.
        this.configuration.ucManagerInterface.login(userName, password, orgName, sessionId, sessionKey, code, tId, options);
    }
	
	/**
	 * Release UC
	 */
	public void onDestroy() {
		checkConfiguration();
		// This is also reached from releaseInstance. The configuration is kept, so the singleton
		// stays initialised after this call.
		this.configuration.ucManagerInterface.onDestroy();
	}
	
	/**
	 * Get whether it is sso Login
	 */
	@Deprecated
	public boolean isSso() {
		checkConfiguration();
		return this.configuration.ucManagerInterface.isSso();
	}
	
	/**
	 * Set up sso
	 * @param isSso sso flag
	 */
	@Deprecated
	public boolean setSso(boolean isSso) {
		checkConfiguration();
		// Returns the interface's boolean even though this is a setter.
		return this.configuration.ucManagerInterface.setSso(isSso);
	}
	
	/**
	 * Encrypted login
	 * @param username Username
	 * @param password Password
	 * @param loginOptions Login Options
	 * @param orgName Organization code
	 * @param sessionId session
	 * @param sessionKey sessionKey
	 * @param identifyCode VerificationCode
	 * @param callback callback
	 * @see #loginWithEncrypt(String, String, LoginOptions, String, LoginCallback)
	 * @see #loginWithEncrypt(String, String, LoginOptions, String, String, String, String, String, LoginCallback)
	 */
	@Deprecated
	public void loginWithEncrypt(final String username, final String password, final LoginOptions loginOptions, final String orgName, final String sessionId, final String sessionKey, final String identifyCode, final LoginCallback callback) {
		checkConfiguration();
		this.configuration.ucManagerInterface.loginWithEncrypt(username, password, loginOptions, orgName, sessionId, sessionKey, identifyCode, callback);
	}
	
	@Deprecated
    public void loginWithEncrypt(final String username, final String password, final LoginOptions loginOptions, final String orgName, final String sessionId, final String sessionKey, final String identifyCode, final String tId, final LoginCallback callback) {
        checkConfiguration();
        this.configuration.ucManagerInterface.loginWithEncrypt(username, password, loginOptions, orgName, sessionId, sessionKey, identifyCode, tId, callback);
    }

	/**
	 * Encrypted login
	 * @param username Username
	 * @param password Password
	 * @param loginOptions Login Options
	 * @param orgName Organization code
	 * @param callback callback
	 * @see #loginWithEncrypt(String, String, LoginOptions, String, String, String, String, LoginCallback)
	 */
	@Deprecated
	public void loginWithEncrypt(final String username, final String password, final LoginOptions loginOptions, final String orgName, final LoginCallback callback) {
		checkConfiguration();
		this.configuration.ucManagerInterface.loginWithEncrypt(username, password, loginOptions, orgName, callback);
	}
	
	/**
	 * User Login【Synchronous method】
	 * @param username Username
	 * @param password Password
	 * @param orgName Organization code
	 * @return LoginResult Login result
	 */
	@Deprecated
	@WorkerThread
	public LoginResult login(String username, String password, String orgName) {
		checkConfiguration();
		// This synchronous overload returns a LoginResult instead of using a callback. It shares
		// its name with the callback overloads above, so check the parameter list when choosing
		// one.
		return this.configuration.ucManagerInterface.login(username, password, orgName);
	}

	/**
	 * User Login【Synchronous method】
	 * @param username Username
	 * @param password Password
	 * @param loginOptions Login Options
	 * @param orgName Organization code
	 * @return LoginResult Login result
	 */
	@Deprecated
	@WorkerThread
	public LoginResult login(String username, String password, LoginOptions loginOptions, String orgName) {
		checkConfiguration();
		return this.configuration.ucManagerInterface.login(username, password, loginOptions, orgName);
	}
	
	/**
	 * User Exit
	 * <br><strong>Deprecate</strong>，Use {@link #logoutForce()}
	 * @param ctx Context
	 * @param sendLogoutSuccessBroadcast whether to send the logout success broadcast
	 * @throws AccountException
	 * @see #logout(Context)
	 */
	@Deprecated
	@WorkerThread
	public void logout(Context ctx, boolean sendLogoutSuccessBroadcast) throws AccountException {
		checkConfiguration();
		this.configuration.ucManagerInterface.logout(ctx, sendLogoutSuccessBroadcast);
	}
	
	/**
	 * 清除登录信息
	 * @deprecated 请使用{@link #clearCache()}
	 */
	@Deprecated
	public void clearLogin() {
		checkConfiguration();
		this.configuration.ucManagerInterface.clearLogin();
	}
	
	/**
	 * 清除登录信息
	 * @param sendLogoutSuccessBroadcast 是否发送退出成功广播
	 * @deprecated 请使用{@link #clearCache()}
	 */
	@Deprecated
	public void clearLogin(boolean sendLogoutSuccessBroadcast) {
		checkConfiguration();
		this.configuration.ucManagerInterface.clearLogin(sendLogoutSuccessBroadcast);
	}
	
	/**
	 * 清除登录状态
	 * @deprecated 请使用{@link #clearCache()}
	 */
	@Deprecated
	public void clearLoginState() {
		checkConfiguration();
		this.configuration.ucManagerInterface.clearLoginState();
	}
	
	/**
	 * validate token
	 * @param accessToken access token
	 * @return 是否有效
	 * @throws AccountException 失败抛该异常
	 */
	@Deprecated
	public boolean validateToken(String accessToken) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.validateToken(accessToken);
	}
	
	/**
	 * refresh token 
	 * @param refreshToken refresh token
	 * @return 是否刷新成功
	 * @throws AccountException
	 */
	@Deprecated
	@WorkerThread
	public boolean refreshToken(String refreshToken) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.refreshToken(refreshToken);
	}
	
	/**
	 * 用户注册<br>
	 * <strong>Deprecate</strong>
	 * @param phone 电话
	 * @param pwd 密码
	 * @param identifyCode 验证码
	 * @return 注册的用户
	 * @throws AccountException 注册异常
	 * @see #registerUser(Map)
	 */
	@Deprecated
	@WorkerThread
	public User registeUser(String phone, String pwd, String identifyCode) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registeUser(phone, pwd, identifyCode);
	}
	
	/**
	 * 用户注册<br>
	 * <strong>Deprecate</strong>
	 * @param phone 电话
	 * @param pwd 密码
	 * @param identifyCode 验证码
	 * @param orgName 组织名
	 * @param realm	域名
	 * @return 注册的用户
	 * @throws AccountException 注册异常
	 * @see #registerUser(Map)
	 */
	@Deprecated
	@WorkerThread
	public User registeUser(String phone, String pwd, String identifyCode, String orgName, String realm) throws AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registeUser(phone, pwd, identifyCode, orgName, realm);
	}

	/**
	 * 用户注册<br>
	 * <strong>Deprecate</strong>
	 * @param args map参数
	 * @return 注册的用户
	 * @throws IllegalArgumentException 参数不合法
	 * @throws AccountException 注册异常
	 */
	@Deprecated
	@WorkerThread
	public User registerUser(Map<String, Object> args) throws IllegalArgumentException, AccountException {
		checkConfiguration();
		return this.configuration.ucManagerInterface.registerUser(args);
	}

	/**
	 * 用户注册<br>
	 * <strong>Deprecate</strong>
	 * @param args map参数
	 * @throws AccountException 注册异常
	 */
	@Deprecated
	@WorkerThread
	public void registerUserByMobile(Map<String, Object> args) throws AccountException {
		checkConfiguration();
		this.configuration.ucManagerInterface.registerUserByMobile(args);
	}
	
	/**
	 * 是否使用第三方平台登录
	 * @return 是：true
	 * 	   非：false
	 */
	public boolean isloginThirdPlatform(){
		checkConfiguration();
		return this.configuration.ucManagerInterface.isloginThirdPlatform();
	}
	
	/**
	 * 获取UCManagerProxy代理对象
	 */
	public UCManagerProxy getUCManagerProxy() {
		checkConfiguration();
		return this.configuration.ucManagerInterface.getUCManagerProxy();
	}

	/**
	 * 设置UCManagerProxy
	 * @param uCManagerProxy 代理对象
	 */
	public void setUCManagerProxy(UCManagerProxy uCManagerProxy) {
		checkConfiguration();
		this.configuration.ucManagerInterface.setUCManagerProxy(uCManagerProxy);
	}
	
	/**
	 * 根据类型获得验证码信息
	 * @param sessionType 类型
	 * @throws ResourceException
	 */
	@Deprecated
	@WorkerThread
	public SessionResult getSession(UCSessionType sessionType) throws ResourceException {
		checkConfiguration();
		// This is the enum-typed variant. The int-based getSession overloads use the SESSIONTYPE_
		// constants instead.
		return this.configuration.ucManagerInterface.getSession(sessionType);
	}
	
	/**
	 * 根据类型获得验证码信息
	 * @param sessionType 类型
	 * @param orgName 组织名
	 * @throws ResourceException
	 */
	@WorkerThread
	public SessionResult getSession(int sessionType, String orgName) throws ResourceException {
		checkConfiguration();
		// This is the int-typed session request with an organisation name added. It expects the
		// same SESSIONTYPE_ codes.
		return this.configuration.ucManagerInterface.getSession(sessionType, orgName);
	}
	
	/**
	 * 设置searchUser排序权重
	 * @param usw 排序权重
	 */
	@Deprecated
	public void setSearchUserSortWeight(UserSortWeight usw){
		checkConfiguration();
		this.configuration.ucManagerInterface.setSearchUserSortWeight(usw);
	}
	
	/**
	 * 获得searchUser排序权重
	 */
	@Deprecated
	public UserSortWeight getSearchUserSortWeight(){
		checkConfiguration();
		return this.configuration.ucManagerInterface.getSearchUserSortWeight();
	}
	
	/**
	 * 设置环境
	 * @param env 环境
	 */
	@Deprecated
	public void setEnv(UCEnv env){
		checkConfiguration();
		this.configuration.ucManagerInterface.setEnv(env);
	}
	@Deprecated
	public void setUcEnv(UCEnv env){
		checkConfiguration();
		this.configuration.ucManagerInterface.setUcEnv(env);
	}
	@Deprecated
	public void setCsEnv(UCEnv env){
		checkConfiguration();
		this.configuration.ucManagerInterface.setCsEnv(env);
	}
	
	/**
	 * 获取环境
	 */
	@Deprecated
	public UCEnv getEnv(){
		checkConfiguration();
		return this.configuration.ucManagerInterface.getEnv();
	}
	
	/**
	 * 设置新的Login到UCManager中
	 * @param key 为某个Login对象的标志
	 * @param login Login对象
	 */
	public void setLogin(String key,Login login){
		checkConfiguration();
		// key identifies the Login object. The interface decides what a repeated key does.
		this.configuration.ucManagerInterface.setLogin(key,login);
	}


	@WorkerThread
	@Deprecated
	public void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam loginParam){
		checkConfiguration();
		this.configuration.ucManagerInterface.convertLoginResultToCurUser(result,loginInfo,loginParam);
	}

	/**
	 * SAML2登陆
	 * @param idaasTenantId 租户ID
	 * @param saml2Response SAML2响应
	 * @throws ResourceException
     */
	@WorkerThread
	public void loginSaml2(String idaasTenantId,String saml2Response) throws ResourceException{
		checkConfiguration();
		this.configuration.ucManagerInterface.loginSaml2(idaasTenantId,saml2Response);
	}

	@WorkerThread
	public void loginThirdPlatformToUc (final String extraInfo, final String openId, final String appId, final String sourcePlat,final String accessToken) throws ResourceException{
		checkConfiguration();
		// This is the blocking variant with no callback. Failure surfaces as ResourceException
		// rather than through a LoginCallback.
		this.configuration.ucManagerInterface.loginThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken);
	}

	@WorkerThread
	public void bindThirdPlatformToUc (final String extraInfo, final String openId, final String appId, final String sourcePlat,final String accessToken) throws ResourceException{
		checkConfiguration();
		// This is the blocking bind variant with no callback. Failure surfaces as
		// ResourceException.
		this.configuration.ucManagerInterface.bindThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken);
	}

}
