/*
 * Adapts the older account interface onto the newer authentication SDK. Most methods forward to
 * the UCAuthenticationManager, UCTokenManager or UCManager singletons and convert between the two
 * sides' types. Shorter overloads fill their missing arguments with null, empty strings or zero
 * and delegate to the fullest variant, so a change to a leaf method reaches every shorter form.
 * Callback logins wrap the caller's LoginCallback in LoginCallbackImpl. Synchronous calls turn
 * ResourceException into AccountException through ConvertUtil and return true once no exception is
 * thrown. The class has no fields, so current-user, guest and listener state all live in those
 * singletons.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.UCTokenManager;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.ucsdkadapter.CurrentUser;
import com.nd.uc.ucsdkadapter.LoginCallback;
import com.nd.uc.ucsdkadapter.OnGuestListener;
import com.nd.uc.ucsdkadapter.OnInvalidTokenListener;
import com.nd.uc.ucsdkadapter.UCManagerInterface;
import com.nd.uc.ucsdkadapter.core.AccountException;
import com.nd.uc.ucsdkadapter.core.SMSOpType;
import com.nd.uc.ucsdkadapter.core.User;
import com.nd.uc.ucsdkadapter.impl.uc.CaptchaImpl;
import com.nd.uc.ucsdkadapter.model.Captcha;
import com.nd.uc.ucsdkadapter.model.LoginOptions;
import com.nd.uc.ucsdkadapter.model.SessionResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCManagerImpl implements UCManagerInterface {

    public UCManagerImpl() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @Deprecated
    public void login(final String loginName, final String password, final LoginCallback callback) {
        // Passes nulls for options, org, session id, session key and identify code to the
        // eight-argument form, which then adds a null tId, so every deprecated overload ends in
        // the nine-argument login.
        login(loginName, password, null, null, null, null, null, callback);
    }

    @Override
    @Deprecated
    public void login(final String loginName, final String password, final String orgName, final LoginCallback callback) throws IllegalArgumentException {
        login(loginName, password, null, orgName, null, null, null, callback);
    }

    @Override
    @Deprecated
    public void login(String loginName, String password, LoginOptions options, String orgName, LoginCallback callback) throws IllegalArgumentException {
        login(loginName, password, options, orgName, null, null, null, callback);
    }

    @Override
    public void login(final String loginName, final String password, final LoginOptions options, final String orgName, final String sessionId, final String sessionKey, final String identifyCode, final LoginCallback callback)
            throws IllegalArgumentException {
        // Adds a null tId and delegates, so both non-deprecated callback logins reach the SDK
        // through the same method below.
        login(loginName, password, options, orgName, sessionId, sessionKey, identifyCode, null, callback);
    }

    @Override
    public void login(final String loginName, final String password, final LoginOptions options, final String orgName,
                      final String sessionId, final String sessionKey, final String identifyCode, final String tId, final LoginCallback callback) {
        // Only loginName, password, the session pair, identifyCode and tId reach the SDK. The
        // UcSession is built even when id and key are both null, as the deprecated overloads pass
        // them. The SDK reports back only to the LoginCallbackImpl wrapper, which passes results
        // on to the caller's callback.
        UCAuthenticationManager.getInstance().login(loginName, password, new UcSession(sessionId, sessionKey, true),
                identifyCode, tId, new LoginCallbackImpl(callback));
    }

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode) throws IllegalArgumentException,
            AccountException {
        return resetPassword(mobile, password, smsCode, null);
    }

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException {
        // A normal return from the SDK means the reset went through, so true is the only value
        // returned and every failure arrives as an exception.
        try {
            UCAuthenticationManager.getInstance().resetPasswordbyMobile(mobile, password, smsCode);
        } catch (ResourceException e) {
            // ConvertUtil maps the SDK's ResourceException to the adapter's AccountException, so
            // callers of the old interface keep handling the checked type they declare.
            throw ConvertUtil.convertAccountException(e);
        }
        return true;
    }

    @Override
    public void logoutForce() {
        // Same SDK call as the deprecated logout(Context), so both sign-out paths behave alike.
        UCAuthenticationManager.getInstance().logout();
    }

    @Override
    public boolean refreshToken() throws AccountException {
        try {
            // Either the refresh succeeds and true is returned, or a converted AccountException is
            // thrown; false is never returned.
            UCAuthenticationManager.getInstance().refreshToken();
        } catch (ResourceException e) {
            throw ConvertUtil.convertAccountException(e);
        }
        return true;
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, SMSOpType type) throws IllegalArgumentException, AccountException {
        // Absent orgName and countryCode are sent down as empty strings, not null. The shorter
        // overloads chain into the seven-argument form, which adds null session id, identify code
        // and tId.
        return sendSMSCodeToUser(mobile, "", type, "");
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type) throws IllegalArgumentException,
            AccountException {
        return sendSMSCodeToUser(mobile, orgName, type, "");
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, SMSOpType type, String countryCode) throws IllegalArgumentException,
            AccountException {
        return sendSMSCodeToUser(mobile, "", type, countryCode);
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode) throws IllegalArgumentException,
            AccountException {
        return sendSMSCodeToUser(mobile, orgName, type, countryCode, null, null, null);
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode,
                                     String sessionId, String identifyCode, String tId) throws AccountException {
        // type is checked before any network call because its id is read below; mobile is not
        // checked here and goes on to the SDK as given.
        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }

        try {
            // Only type.id identifies the operation to the SDK. orgName is not part of this call.
            UCAuthenticationManager.getInstance().sendSMSCodeToUser(mobile, type.id, countryCode, sessionId, identifyCode, tId);
        } catch (ResourceException e) {
            throw ConvertUtil.convertAccountException(e);
        }
        return true;
    }

    @Override
    public User registerUser(String mobile, String password, String smsCode) throws IllegalArgumentException,
            AccountException {
        // Registration defaults are nodeId 0 and null org, realm, user name, nickname and country
        // code.
        return registerUser(mobile, password, smsCode, null, null, null, null, 0, null);
    }

    @Override
    public User registerUser(String mobile, String password, String smsCode, String orgName, String realm)
            throws IllegalArgumentException, AccountException {
        return registerUser(mobile, password, smsCode, orgName, realm, null, null, 0, null);
    }

    @Override
    public User registerUser(String mobile, String password, String smsCode, String orgName, String realm,
                             String userName, String nickName, long nodeId) throws IllegalArgumentException, AccountException {
        return registerUser(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, null);
    }

    @Override
    public User registerUser(String mobile, String password, String smsCode, String orgName, String realm,
                             String userName, String nickName, long nodeId, String countryCode) throws IllegalArgumentException,
            AccountException {
        // The registration call returns nothing, so the User is read back from the SDK's current
        // user afterwards.
        registerUserByMobile(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode, null, null);
        // getCurrentUser() runs twice, and each call converts the SDK user again. The result is
        // null when there is no current user after registration, rather than an exception.
        return (getCurrentUser() == null) ? null : getCurrentUser().getUserInfo();
    }

    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm,
                                     String userName, String nickName, long nodeId, String countryCode) throws IllegalArgumentException,
            AccountException {
        registerUserByMobile(mobile, password, smsCode, orgName, realm, userName, nickName, nodeId, countryCode, null, null);
    }

    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm,
                                     String userName, String nickName, long nodeId, String countryCode,
                                     String sessionId, String sessionKey) throws IllegalArgumentException,
            AccountException {
        // These three fields are the only required ones; any of them null fails before extras are
        // built or the SDK is called.
        if ((mobile == null) || (password == null) || (smsCode == null)) {
            throw new IllegalArgumentException();
        }

        try {
            // extras carries the optional profile fields. For example, userName "a" with an empty
            // nickName gives the one-entry map {user_name=a}, because empty or null values are
            // left out rather than sent as blanks.
            Map<String, Object> extras = new HashMap<>();
            if (!TextUtils.isEmpty(userName)) {
                extras.put("user_name", userName);
            }

            if (!TextUtils.isEmpty(nickName)) {
                extras.put("nick_name", nickName);
            }

            // The session pair is wrapped even when both values are null, which is what the
            // nine-argument overload passes.
            UcSession ucSession = new UcSession(sessionId, sessionKey, true);
            UCAuthenticationManager.getInstance().registerUserByMobile(mobile, password, smsCode, countryCode,
                    ucSession, extras);
        } catch (ResourceException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    @Override
    public List<User> searchUser(String key, int size, int pageNum) throws DaoException {
        return null;
    }

    @Override
    public CurrentUser getCurrentUser() {
        // The SDK user is converted by CurrentUserImpl.parseCurrentUser. registerUser treats a
        // null result as no signed-in user.
        com.nd.uc.authentication.CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        return CurrentUserImpl.parseCurrentUser(currentUser);
    }

    @Override
    public long getCurrentUserId() {
        com.nd.uc.authentication.CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        // 0 stands for no signed-in user, so callers can't tell it apart from a real uid of 0.
        return currentUser == null ? 0 : currentUser.getUserId();
    }

    @Override
    public String getMACContent(IRequestDelegate iRequestDelegate, boolean isExpire) {
        // Always throws; the message points callers to UCTokenManager.getAuthorization instead.
        throw new UnsupportedOperationException("请使用com.nd.uc.authentication.UCTokenManager.getAuthorization");
    }

    @Override
    public boolean updateServerTime() throws AccountException {
        try {
            // Server time is held by UCTokenManager, not UCAuthenticationManager, unlike the other
            // account calls.
            UCTokenManager.getInstance().updateServerTime();
        } catch (ResourceException e) {
            throw ConvertUtil.convertAccountException(e);
        }
        return true;
    }

    @Override
    public User getUserById(long uid, String realm) throws DaoException {
        return getUserById(uid, realm, false);
    }

    @Override
    public User getUserById(long uid, String realm, boolean force) throws DaoException {
        // The SDK lookup takes only uid and force; the two-argument overload passes force as
        // false.
        return UserImpl.parseUser(UCAuthenticationManager.getInstance().getUserById(uid, force));
    }

    @Override
    public void setBaseUrl(String url) {
        UCAuthenticationManager.getInstance().setBaseUrl(url);
    }

    @Override
    public void setCSSessionUrl(String url) {
        // Stored as a global HTTP argument under the key CSSessionUrl rather than on an SDK
        // manager; setCSBaseUrl uses the key ContentBaseUrl the same way.
        GlobalHttpConfig.bindArgument("CSSessionUrl", url);
    }

    @Override
    public void setCSBaseUrl(String url) {
        GlobalHttpConfig.bindArgument("ContentBaseUrl", url);
    }

    @Override
    public String getAvatarWithUid(long uid, String realm, int size) {
        // Avatar URLs come from the accountclient UCManager, not the authentication SDK.
        return UCManager.getInstance().getAvatarWithUid(uid, realm, size);
    }

    @Override
    public String getAvatarWithUidInEnvProduct(long uid, String realm, int size) {
        return UCManager.getInstance().getAvatarWithUidInEnvProduct(uid, realm, size);
    }

    @Override
    @Deprecated
    public void registerInvalidTokenListener(final OnInvalidTokenListener onInvalidTokenListener) {
        // The wrapper forwards to the given listener and tolerates a null one. It is registered
        // under the listener's own string, so two listeners stay two and
        // unregisterInvalidTokenListener(listener) finds it.
        UCAuthenticationManager.getInstance().registerInvalidTokenListener(String.valueOf(onInvalidTokenListener), new com.nd.uc.authentication.OnInvalidTokenListener() {
            {
                // Never runs; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onInvalidToken() {
                if (onInvalidTokenListener != null) {
                    onInvalidTokenListener.onInvalidToken();
                }
            }
        });
    }

    @Override
    public void registerInvalidTokenListener(String name, final OnInvalidTokenListener onInvalidTokenListener) {
        // Registered under the name, so unregisterInvalidTokenListener(name) removes it.
        UCAuthenticationManager.getInstance().registerInvalidTokenListener(name, new com.nd.uc.authentication.OnInvalidTokenListener() {
            @Override
            public void onInvalidToken() {
                // A null listener is accepted at registration; the wrapper then does nothing when
                // the token becomes invalid.
                if (onInvalidTokenListener != null) {
                    onInvalidTokenListener.onInvalidToken();
                }
            }
        });
    }

    @Override
    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        // The name the listener was registered under.
        unregisterInvalidTokenListener(String.valueOf(onInvalidTokenListener));
    }

    @Override
    public void unregisterInvalidTokenListener(String name) {
        // Removal is by name only, so this undoes both register overloads; the deprecated one
        // reaches it with String.valueOf of the listener.
        UCAuthenticationManager.getInstance().unregisterInvalidTokenListener(name);
    }

    @Override
    public String getCsDownPreHostAgent() {
        // The CS download host agent is kept by the accountclient UCManager; the setter below
        // passes the who tag through unchanged.
        return UCManager.getInstance().getCsDownPreHostAgent();
    }

    @Override
    public void setCsDownPreHostAgent(String who, String csDownPreHostAgent) {
        UCManager.getInstance().setCsDownPreHostAgent(who, csDownPreHostAgent);
    }

    @Override
    public void clearCache() {
        // The list cache and the detail cache are each cleared through their own new UserCacheDao
        // instance.
        new UserCacheDao().clearListCache();
        new UserCacheDao().clearDetailCache();
    }

    @Override
    public boolean isGuest() {
        // Guest mode is read from and written to the accountclient UCManager, so isGuest reflects
        // the last setGuestMode call made there.
        return UCManager.getInstance().isGuest();
    }

    @Override
    public void setGuestMode(boolean isGuestMode) {
        UCManager.getInstance().setGuestMode(isGuestMode);
    }

    @Override
    public void registerGuestListener(String name, OnGuestListener onGuestListener) {

    }

    @Override
    public void unregisterGuestListener(String name) {

    }

    @Override
    public String getOrgName() {
        // The organization name is held by UCManager; the many orgName parameters elsewhere in
        // this class do not set it.
        return UCManager.getInstance().getOrgName();
    }

    @Override
    public void setOrgName(String orgName) {
        UCManager.getInstance().setOrgName(orgName);
    }

    @Override
    public void loginThirdPlatform(String orgName, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback) {
        // All three third-party login entry points make this same SDK call with only openId,
        // appId, sourcePlat and accessToken.
        UCAuthenticationManager.getInstance().loginThirdPlatform(openId, appId, sourcePlat, accessToken, new LoginCallbackImpl(callback));
    }

    @Override
    public void loginThirdPlatform(String orgName, long nodeId, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback) {
        UCAuthenticationManager.getInstance().loginThirdPlatform(openId, appId, sourcePlat, accessToken, new LoginCallbackImpl(callback));
    }

    @Override
    public void loginThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback) {
        UCAuthenticationManager.getInstance().loginThirdPlatform(openId, appId, sourcePlat, accessToken, new LoginCallbackImpl(callback));
    }

    @Override
    public void bindThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback) {
        com.nd.uc.authentication.CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        // Binding needs a signed-in user; with none, the method returns without calling the
        // callback.
        if (currentUser == null) {
            return;
        }
        currentUser.bindThirdPlatform(extraInfo, openId, appId, sourcePlat, accessToken, new LoginCallbackImpl(callback));
    }

    @Override
    public void setCurrentUser(long uid) throws AccountException {
        try {
            com.nd.uc.authentication.CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
            // With no current user, nothing is switched and no exception is thrown.
            if (currentUser == null) {
                return;
            }
            currentUser.setCurrentUser(uid);
        } catch (ResourceException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    @Override
    public SessionResult getSession(int ucSessionType) throws ResourceException {
        // The session type is passed unchanged and the SDK result is wrapped in SessionResultImpl.
        // A ResourceException propagates as it is, not converted to AccountException.
        return new SessionResultImpl(UCAuthenticationManager.getInstance().getSession(ucSessionType));
    }

    @Override
    public String getIdentifyCodeUri(String sessionId) {
        // Builds the identify-code URI for the given session id through the SDK.
        return UCAuthenticationManager.getInstance().getIdentifyCodeUri(sessionId);
    }

    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, long nodeId,
                                    @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        // Extras are null for email registration. The five-argument overload delegates here with
        // nodeId 0. @NonNull is only an annotation, so nulls are not rejected at runtime by this
        // code.
        UCAuthenticationManager.getInstance().registerUserByEmail(email, password, new UcSession(sessionId, sessionKey, true), null);
    }

    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName,
                                    @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        registerUserByEmail(email, password, orgName, 0L, sessionId, sessionKey);
    }

    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull String orgName, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        // The session pair is wrapped the same way as in the login paths.
        UCAuthenticationManager.getInstance().resetPasswordByEmail(email, new UcSession(sessionId, sessionKey, true));
    }

    @Override
    @Deprecated
    public void logout(Context ctx) throws AccountException {
        // ctx is not used; this makes the same SDK call as logoutForce.
        UCAuthenticationManager.getInstance().logout();
    }

    @Override
    public void setCaptchaBaseUrl(String url) {
        UCManager.getInstance().setCaptchaBaseUrl(url);
    }

    @Override
    public Captcha getCaptcha(String name) throws ResourceException {
        // The accountclient captcha is converted into the adapter's Captcha by
        // CaptchaImpl.parseCaptcha.
        return CaptchaImpl.parseCaptcha(UCManager.getInstance().getCaptcha(name));
    }

    @Override
    public void checkCaptcha(String name, String tId, String code) throws ResourceException {
        // The captcha is checked by name, tId and code; a failed check surfaces as
        // ResourceException.
        UCManager.getInstance().checkCaptcha(name, tId, code);
    }

    @Override
    public List<User> getUserInfo(long[] ids, String realm) throws DaoException {
        try {
            // ids go to the SDK as they are, and ConvertUtil turns the returned list into adapter
            // Users.
            return ConvertUtil.convertUserList(UCAuthenticationManager.getInstance().getUserInfo(ids));
        } catch (ResourceException e) {
            // Failures become DaoException with code 1000 and the SDK's message. The extra error
            // info is copied across so callers still see the server's details.
            DaoException de = new DaoException(1000, e.getMessage());
            de.setExtraErrorInfo(e.getExtraErrorInfo());
            throw de;
        }
    }

    @Override
    public void copyToken() throws ResourceException {
        // Token copying and the share-token check are both UCTokenManager calls; ResourceException
        // from copying propagates unchanged.
        UCTokenManager.getInstance().copyToken();
    }

    @Override
    public boolean hadShareToken() {
        return UCTokenManager.getInstance().hadShareToken();
    }

    @Override
    public void smsLogin(String mobile, String smsCode, String orgName, LoginCallback callback) {
        // The SMS login sends only mobile and smsCode with the wrapped callback.
        UCAuthenticationManager.getInstance().smsLogin(mobile, smsCode, new LoginCallbackImpl(callback));
    }

    @Override
    public void tokenLogin(@NonNull String loginToken, @NonNull LoginCallback callback) {
        // Logs in with a login token; the result goes through LoginCallbackImpl like the other
        // logins.
        UCAuthenticationManager.getInstance().tokenLogin(loginToken, new LoginCallbackImpl(callback));
    }

    @Override
    public void login(String loginName, String password, String orgName, String sessionId, String sessionKey, String identifyCode, String tId) throws ResourceException {
        // This is the only login without a callback: it calls the SDK's callback-less login, so
        // failures arrive as ResourceException instead of through a LoginCallback.
        UCAuthenticationManager.getInstance().login(loginName, password, new UcSession(sessionId, sessionKey, true), identifyCode, tId);
    }
}
