/*
 * Declares the account operations the app calls: sign-in in many overloads, registration, password
 * reset, SMS codes, tokens, sessions and captchas, the current user, guest mode, listeners, and
 * the server and CS addresses. Every method taking a LoginCallback returns void and reports
 * through that callback. The others return their result (LoginResult, User, boolean and so on) or
 * throw the checked ResourceException, AccountException or DaoException that callers must handle.
 */
package com.nd.smartcan.accountclient;

import android.support.annotation.NonNull;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import android.content.Context;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.core.security.IRequestDelegate;
import java.util.List;
import java.util.Map;

/**
 * The account manager as the app uses it: sign-in (account, SMS, token, third platforms), the
 * signed-in user and the session, registration, tokens and the UC environment. UCOManager is
 * the one that talks to the UC server.
 */
public interface UCManagerInterface {
    /**
     * This is one of two email registration overloads. This one takes a realm; the one further
     * down takes an org name and a node id. Both require a session id and key.
     */
    void registerUserByEmail(@NonNull String email, @NonNull String password, String realm, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException;

    void setCaptchaBaseUrl(String captchaUrl);

    boolean isSso();

    /**
     * Unlike the other setters declared here, this one returns a boolean.
     */
    boolean setSso(boolean isSso);

    void init();

    /**
     * The callback form of the full sign-in. The org name, session id and key, identify code and
     * tId go along with the options, and the result comes through the callback rather than a
     * return value.
     */
    void login(String loginName, String password, LoginOptions options, String orgName, String sessionId, String sessionKey, String identifyCode, String tId, LoginCallback callback) throws IllegalArgumentException;

    /**
     * Takes exactly the same parameters as the callback login above.
     */
    void loginWithEncrypt(String loginName, String password, LoginOptions options, String orgName, String sessionId, String sessionKey, String identifyCode, String tId, LoginCallback callback) throws IllegalArgumentException;

    void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam loginParam);

    void loginSaml2(String idaasTenantId, String saml2Response) throws ResourceException;

    /**
     * The synchronous sign-in. It returns the LoginResult instead of using a callback, and its
     * only declared exception is the unchecked IllegalArgumentException.
     */
    LoginResult login(String loginName, String password, LoginOptions options, String orgName) throws IllegalArgumentException;

    boolean resetPassword(String mobile, String password, String smsCode, String orgName) throws IllegalArgumentException, AccountException;

    void onDestroy();

    CurrentUser getCurrentUser();

    boolean updateServerTime() throws AccountException;

    void logoutForce();

    /**
     * Takes a flag for the logout success broadcast, while the no-argument clearLogin further down
     * takes none.
     */
    void clearLogin(boolean sendLogoutSuccessBroadcast);

    void clearLoginState();

    /**
     * The token check and the refresh return a boolean and may throw AccountException; a second
     * refreshToken further down also takes the old token.
     */
    boolean validateToken(String token) throws AccountException;

    boolean refreshToken() throws AccountException;

    /**
     * The fullest SMS code overload. The shorter sendSMSCodeToUser forms further down take a user
     * name and an op type, with realm and country as optional extras.
     */
    boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode, String sessionId, String identifyCode, String tId) throws AccountException;

    /**
     * registerUser returns a User, while the registerUserByMobile overloads return nothing.
     */
    User registerUser(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String mobileCc) throws IllegalArgumentException, AccountException;

    User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    /**
     * There are three mobile registrations: one with a map, one with the fields as arguments, and
     * one with the fields plus a session id and key. The map form takes its fields as named
     * entries.
     */
    void registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException;

    void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String mobileCc) throws IllegalArgumentException, AccountException;

    void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm, String userName, String nickName, long nodeId, String mobileCc, String sessionId, String sessionKey) throws IllegalArgumentException, AccountException;

    void setBaseUrl(String baseUrl);

    void setEnv(UCEnv env);

    void setUcEnv(UCEnv env);

    /**
     * Listeners can be registered with or without a name, and the unregister overloads remove them
     * by listener or by that name.
     */
    void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener);

    void registerInvalidTokenListener(String name, OnInvalidTokenListener onInvalidTokenListener);

    void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener);

    void unregisterInvalidTokenListener(String name);

    String getCsDownPreHostAgent();

    /**
     * The setter takes a who argument beside the value, while the getter takes no argument.
     */
    void setCsDownPreHostAgent(String who, String preHostAgent);

    void clearCache();

    /**
     * Guest listeners exist only in the named form, so they are registered and removed by name.
     */
    void registerGuestListener(String name, OnGuestListener onGuestListener);

    void unregisterGuestListener(String name);

    boolean isloginThirdPlatform();

    /**
     * Third-platform sign-in comes in callback forms and in forms that throw ResourceException.
     * The bind forms take the same parameters as the ToUc login forms.
     */
    void loginThirdPlatform(String orgName, long nodeId, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback);

    void loginThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback);

    void loginThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken) throws ResourceException;

    void bindThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken, LoginCallback callback);

    void bindThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken) throws ResourceException;

    /**
     * Declared to throw AccountException, so callers must handle a failed switch of the current
     * user.
     */
    void setCurrentUser(long uid) throws AccountException;

    UCManagerProxy getUCManagerProxy();

    void setUCManagerProxy(UCManagerProxy ucManagerProxy);

    /**
     * There are three getSession overloads: an int type with or without an org name, and a
     * UCSessionType. Each returns a SessionResult and throws ResourceException.
     */
    SessionResult getSession(int ucSessionType, String orgName) throws ResourceException;

    String getIdentifyCodeUri(String sessionId);

    void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, long nodeId, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException;

    void resetPasswordByEmail(@NonNull String email, @NonNull String orgName, @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException;

    void copyToken() throws ResourceException;

    boolean hadShareToken();

    void setSearchUserSortWeight(UserSortWeight userSortWeight);

    UserSortWeight getSearchUserSortWeight();

    void smsLogin(String mobile, String smsCode, String orgName, LoginCallback callback);

    void tokenLogin(@NonNull String loginToken, @NonNull LoginCallback callback);

    /**
     * A void login that throws ResourceException and puts the options last. The callback forms put
     * the options before the realm or org name.
     */
    void login(String loginName, String password, String orgName, String sessionId, String sessionKey, String identifyCode, String tId, LoginOptions options) throws ResourceException;

    void setLogin(String name, Login login);

    /**
     * User lookups throw DaoException; this overload adds isFlushCache, and the one further down
     * does not have it.
     */
    User getUserById(long userId, String realm, boolean isFlushCache) throws DaoException;

    /**
     * These callback logins grow step by step: the next form adds the realm, then the options,
     * then the session id, session key and identify code.
     */
    void login(String userName, String password, LoginCallback loginCallback);

    void login(String userName, String password, String realm, LoginCallback loginCallback) throws IllegalArgumentException;

    void login(String userName, String password, LoginOptions loginOptions, String realm, LoginCallback loginCallback) throws IllegalArgumentException;

    void login(String userName, String password, LoginOptions loginOptions, String realm, String sessionId, String sessionKey, String identifyCode, LoginCallback loginCallback) throws IllegalArgumentException;

    /**
     * These encrypted-password forms mirror the options and session overloads above, taking
     * encryptedPassword where those take password.
     */
    void loginWithEncrypt(String userName, String encryptedPassword, LoginOptions loginOptions, String realm, LoginCallback loginCallback) throws IllegalArgumentException;

    void loginWithEncrypt(String userName, String encryptedPassword, LoginOptions loginOptions, String realm, String sessionId, String sessionKey, String identifyCode, LoginCallback loginCallback) throws IllegalArgumentException;

    LoginResult login(String username, String password, String realm) throws IllegalArgumentException;

    boolean resetPassword(String mobile, String password, String smsCode) throws IllegalArgumentException, AccountException;

    /**
     * This logout takes a Context; its overload further down also takes the logout success
     * broadcast flag.
     */
    void logout(Context context) throws AccountException;

    boolean refreshToken(String oldToken) throws AccountException;

    boolean sendSMSCodeToUser(String userName, SMSOpType opType) throws IllegalArgumentException, AccountException;

    boolean sendSMSCodeToUser(String userName, String realm, SMSOpType opType) throws IllegalArgumentException, AccountException;

    boolean sendSMSCodeToUser(String userName, SMSOpType opType, String country) throws IllegalArgumentException, AccountException;

    boolean sendSMSCodeToUser(String userName, String realm, SMSOpType opType, String country) throws AccountException;

    /**
     * registeUser has the short form and the remark and country form. registerUser has both of
     * these plus a longest form that also takes a name, a nick name and a node id.
     */
    User registeUser(String userName, String password, String smsCode) throws IllegalArgumentException, AccountException;

    User registeUser(String userName, String password, String smsCode, String remark, String country) throws IllegalArgumentException, AccountException;

    User registerUser(String userName, String password, String smsCode) throws IllegalArgumentException, AccountException;

    User registerUser(String userName, String password, String smsCode, String remark, String country) throws IllegalArgumentException, AccountException;

    User registerUser(String userName, String password, String smsCode, String remark, String country, String name, String nickName, long nodeId) throws IllegalArgumentException, AccountException;

    /**
     * A paged keyword search that returns a list of User and throws DaoException.
     */
    List<User> searchUser(String keyword, int size, int page) throws DaoException;

    long getCurrentUserId();

    User getUserById(long id, String realm) throws DaoException;

    void setCSSessionUrl(String baseUrl);

    void setCSBaseUrl(String baseUrl);

    void setCSAvatarInstance(String defaultInstance);

    String getCSAvatarInstance();

    void setCsEnv(UCEnv env);

    String getAvatarWithUid(long uid, String realm, int size);

    String getAvatarWithUidInEnvProduct(long uid, String realm, int size);

    boolean isGuest();

    void setGuestMode(boolean bGuestMode);

    String getOrgName();

    void setOrgName(String orgName);

    void loginThirdPlatform(String orgName, String openId, String formClient, String sourcePlat, String token, LoginCallback callback);

    SessionResult getSession(UCSessionType ucSessionType) throws ResourceException;

    SessionResult getSession(int ucSessionType) throws ResourceException;

    /**
     * getCaptcha returns a Captcha for a user name, and checkCaptcha takes a captcha id with the
     * user's input. Both throw ResourceException.
     */
    Captcha getCaptcha(String userName) throws ResourceException;

    void checkCaptcha(String userName, String captchaId, String inputCaptcha) throws ResourceException;

    String getMACContent(IRequestDelegate iRequestDelegate, boolean isExpire);

    void clearLogin();

    void logout(Context ctx, boolean sendLogoutSuccessBroadcast) throws AccountException;

    /**
     * Only a getter for env is declared, while setEnv, setUcEnv and setCsEnv each take a UCEnv.
     */
    UCEnv getEnv();
}
