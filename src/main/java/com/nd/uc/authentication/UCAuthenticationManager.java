/*
 * Holds the signed-in UC user with its MAC token and sends the account requests to
 * ${UCBaseUrlV10}. Each login, registration, token refresh or token exchange ends in
 * convertLoginResultToCurUser, which builds the CurrentUser from a LoginResult and saves it
 * through CurrentUserDaoLocalImpl. getCurrentUser reloads it from there lazily. getAuthorization
 * signs requests using a server-time estimate: the token's stored server timestamp plus the
 * elapsedRealtime passed since loginTime, so every path that sets one of these also resets the
 * other. When a session key exists, login and registration fields are DES-encrypted with it and
 * the returned secrets are decrypted with it. The four-argument logins also record each
 * LoginResult per scene (org or person), and getCurrentAccount reads from that record.
 */
package com.nd.uc.authentication;

import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.account.AccountInfo;
import com.nd.uc.account.CurrentAccount;
import com.nd.uc.account.Uc;
import com.nd.uc.authentication.dao.CurrentUserDaoLocalImpl;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.GetServerTimeResult;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.model.MacToken;
import com.nd.uc.authentication.model.ThirdAccounts;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.authentication.model.User;
import com.nd.uc.authentication.model.UserList;
import com.nd.uc.authentication.utils.DesUtil;
import com.nd.uc.authentication.utils.DeviceInfoUtil;
import com.nd.uc.authentication.utils.UCUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UC v1.0 account SDK's core: login (password, SMS, token, third platform), the current user
 * and its MAC token, token refresh, server time, logout, SMS codes and registration. Requests go
 * to ${UCBaseUrlV10}; the current user is kept in UcAccount.db (account_info), the same table the
 * old SDK (accountclient) writes.
 */
public final class UCAuthenticationManager {

    private static final String TAG = "UCAuthenticationManager";

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UCAuthenticationManager sInstance;

    /**
     * 当前用户；UCTokenManager.copyToken 会直接替换它
     */
    CurrentUser mCurrentUser;

    /**
     * Persists the current user; getCurrentUser reads it, convertLoginResultToCurUser and
     * updateServerTime write it, and clearLogin deletes from it.
     */
    private final CurrentUserDaoLocalImpl mCurrentUserDao = new CurrentUserDaoLocalImpl();

    /**
     * Keyed by name, so registering again under the same name replaces the earlier listener; the
     * linked map keeps registration order for notification.
     */
    private final Map<String, OnInvalidTokenListener> mInvalidTokenListeners = new LinkedHashMap<>();

    /**
     * Lets only one refreshToken request run at a time; no other method takes this lock.
     */
    private final ReentrantLock mTokenLock = new ReentrantLock();

    private UCAuthenticationManager() {
    }

    public static UCAuthenticationManager getInstance() {
        if (sInstance == null) {
            synchronized (UCAuthenticationManager.class) {
                if (sInstance == null) {
                    sInstance = new UCAuthenticationManager();
                }
            }
        }
        return sInstance;
    }

    public void setBaseUrl(String baseUrl) {
        GlobalHttpConfig.bindArgument(UcUri.HTTP_CONFIG_KEY_UC_BASE_URL, baseUrl);
    }

    /**
     * 当前用户，未登录时为null；首次调用时从本地数据库读取
     */
    public CurrentUser getCurrentUser() {
        if (mCurrentUser == null) {
            mCurrentUser = mCurrentUserDao.get();
            // Example: after a reboot, the token time becomes the device's now and loginTime
            // becomes the current elapsedRealtime, so getAuthorization's estimate equals the
            // device clock until updateServerTime answers.
            if (mCurrentUser != null && mCurrentUser.getMacToken() != null) {
                // 保存的登录时间是开机后的时钟，重启后不可用：先按本机时间计，再在后台校准服务器时间
                mCurrentUser.getMacToken().setCurrentTime(new Date());
                mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
                // Runs on the network executor so the caller is not blocked; a failure is only
                // logged, and the device-time estimate stays in place.
                ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            updateServerTime();
                        } catch (ResourceException e) {
                            Logger.w(TAG, "updateServerTime:" + e.getMessage());
                        }
                    }
                });
            }
        }
        return mCurrentUser;
    }

    /**
     * 把登录结果写入当前用户并保存
     */
    public void convertLoginResultToCurUser(LoginResult result) {
        if (result == null) {
            return;
        }
        // An empty uid becomes 0, which means "keep the existing user", as when a refresh result
        // carries no uid.
        long uid = TextUtils.isEmpty(result.getUid()) ? 0 : Long.parseLong(result.getUid());
        CurrentUser currentUser = getCurrentUser();
        // A new CurrentUser is made when nobody is logged in or the uid differs. Example: with
        // current user 100 and result uid 200, the old user's passport id and associate users do
        // not carry over.
        if (currentUser == null || (uid != 0 && uid != currentUser.getUserId())) {
            currentUser = new CurrentUser();
        }
        if (uid != 0) {
            currentUser.setUserId(uid);
        }
        // A fresh token replaces every token field, so nothing from an earlier token survives.
        MacToken token = new MacToken();
        token.setAccessToken(result.getAccessToken());
        token.setRefreshToken(result.getRefreshToken());
        token.setExpireAt(result.getExpireAt());
        token.setMacKey(result.getMacKey());
        token.setMacAlgorithm(result.getMacAlgorithm());
        // Without a server time in the result, the device's current time is used instead.
        token.setCurrentTime(result.getServerTime() == null ? new Date() : result.getServerTime());
        currentUser.setMacToken(token);
        // Set together with the token time above, so getAuthorization's estimate starts from this
        // moment.
        currentUser.setLoginTime(SystemClock.elapsedRealtime());
        if (!TextUtils.isEmpty(result.getPassportId())) {
            currentUser.setPassportId(Long.parseLong(result.getPassportId()));
        }
        // Associate users are replaced only when the result lists some. Entries that fail to parse
        // are skipped, so "1, 2,x" gives [1, 2].
        if (!TextUtils.isEmpty(result.getUserItems())) {
            currentUser.getAssociateUsers().clear();
            for (String item : TextUtils.split(result.getUserItems(), ",")) {
                try {
                    currentUser.getAssociateUsers().add(Long.parseLong(item.trim()));
                } catch (NumberFormatException e) {
                    Logger.w(TAG, "associate user:" + e.getMessage());
                }
            }
        }
        // Memory is updated before the database, so getCurrentUser already sees the new user while
        // the save runs.
        mCurrentUser = currentUser;
        mCurrentUserDao.save(currentUser);
    }

    /**
     * 会话：用于登录、注册、短信等需要图形验证码的请求
     */
    @WorkerThread
    public UcSession getSession(int sessionType) throws ResourceException {
        // Every sessionType gets the same SessionManager session.
        return SessionManager.getInstance().getSession();
    }

    /**
     * The session that the current requests use (org's SessionHelper, third-account binding).
     */
    @WorkerThread
    public UcSession getCurrentSession() throws ResourceException {
        return SessionManager.getInstance().getSession();
    }

    public String getIdentifyCodeUri(String sessionId) {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}sessions/${session_id}/identify_code");
        cr.bindArgument("session_id", sessionId);
        // Only builds the URI string; no request is sent.
        return cr.getURI();
    }

    // ---------------------------------------------------------------- login

    /**
     * 账号密码登录。密码加盐MD5；有会话密钥时账号和密码再用它DES加密，返回的mac_key、user_id等用它解密
     */
    @WorkerThread
    public void login(String loginName, String password, UcSession session, String identifyCode, String tId)
            throws ResourceException {
        if (loginName == null || password == null) {
            // Missing credentials fail at once with an unchecked exception instead of a
            // ResourceException.
            throw new IllegalArgumentException("input argument is wrong");
        }
        // A missing session, or one without an id, is replaced by SessionManager's session, so
        // sessionKey below comes from a real session.
        if (session == null || TextUtils.isEmpty(session.getSessionId())) {
            session = SessionManager.getInstance().getSession();
        }
        String sessionKey = session.getSessionKey();
        ClientResource cr = new ClientResource("${UCBaseUrlV10}tokens");
        cr.addField("login_name", encrypt(sessionKey, loginName));
        // The salted MD5 is computed first, so what gets encrypted is the hash and never the plain
        // password.
        cr.addField("password", encrypt(sessionKey, UCUtil.encryptMD5WithSalt(password)));
        cr.addField("session_id", session.getSessionId());
        if (!TextUtils.isEmpty(identifyCode)) {
            cr.addField("identify_code", identifyCode);
        }
        if (!TextUtils.isEmpty(tId)) {
            cr.addField("tid", tId);
        }
        cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
        cr.addField("device_type", "android");
        cr.addField("device_desc", Build.MODEL);
        UCUtil.addUcColl(cr);
        LoginResult result = cr.post(new LoginResult.LoginResultConverter());
        // Decryption has to come first: with a session key, mac_key and uid arrive encrypted, and
        // convertLoginResultToCurUser parses uid as a number.
        convertLoginResultToCurUser(decrypt(result, sessionKey));
    }

    public void login(final String loginName, final String password, final UcSession session,
                      final String identifyCode, final String tId, final LoginCallback callback) {
        runLogin(new LoginTask() {
            @Override
            public void run() throws ResourceException {
                // The callback form only wraps the blocking login in runLogin.
                login(loginName, password, session, identifyCode, tId);
            }
        }, callback);
    }

    /**
     * 短信验证码登录
     */
    public void smsLogin(final String mobile, final String smsCode, final LoginCallback callback) {
        runLogin(new LoginTask() {
            @Override
            public void run() throws ResourceException {
                // SMS login sends no session and uses no encryption, and its result is stored
                // without a login scene.
                ClientResource cr = new ClientResource("${UCBaseUrlV10}sms_tokens");
                cr.addField("mobile", mobile);
                cr.addField("mobile_code", smsCode);
                cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
                UCUtil.addUcColl(cr);
                convertLoginResultToCurUser(cr.post(new LoginResult.LoginResultConverter()));
            }
        }, callback);
    }

    /**
     * 用另一应用给出的登录令牌（CurrentUser.getLoginToken）克隆token登录
     */
    public void tokenLogin(@NonNull final String loginToken, final LoginCallback callback) {
        runLogin(new LoginTask() {
            @Override
            public void run() throws ResourceException {
                String param;
                try {
                    param = DesUtil.decrypt(loginToken);
                } catch (Exception e) {
                    Logger.w(TAG, "tokenLogin:" + e.getMessage());
                    // Any decryption failure is reported as status -1, so the callback's onFailed
                    // receives it like a server error.
                    throw new ResourceException(new Status(-1));
                }
                try {
                    // copyTokenFormUc parses the decrypted text as JSON; a JSON error is also
                    // mapped to status -1.
                    convertLoginResultToCurUser(UCTokenManager.getInstance().copyTokenFormUc(param));
                } catch (JSONException e) {
                    throw new ResourceException(new Status(-1));
                }
            }
        }, callback);
    }

    /**
     * 第三方平台账号登录
     */
    public void loginThirdPlatform(final String openId, final String appId, final String sourcePlat,
                                   final String accessToken, final LoginCallback callback) {
        runLogin(new LoginTask() {
            @Override
            public void run() throws ResourceException {
                ClientResource cr = new ClientResource("${UCBaseUrlV10}third_tokens");
                cr.addField("open_id", openId);
                cr.addField("app_id", appId);
                cr.addField("source_plat", sourcePlat);
                cr.addField("third_access_token", accessToken);
                cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
                UCUtil.addUcColl(cr);
                convertLoginResultToCurUser(cr.post(new LoginResult.LoginResultConverter()));
            }
        }, callback);
    }

    private interface LoginTask {
        void run() throws ResourceException;
    }

    /**
     * Runs a login on the network executor and reports to the callback on the main thread.
     */
    private void runLogin(final LoginTask task, final LoginCallback callback) {
        // doInBackground runs on the network executor and returns the ResourceException instead of
        // throwing it; onPostExecute then reports on the main thread.
        new AsyncTask<Void, Void, ResourceException>() {
            @Override
            protected ResourceException doInBackground(Void... params) {
                try {
                    task.run();
                    return null;
                } catch (ResourceException e) {
                    Logger.w(TAG, "login:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(ResourceException e) {
                if (callback == null) {
                    return;
                }
                if (e == null) {
                    // Success passes the user that the task just stored.
                    callback.onSuccess(getCurrentUser());
                } else {
                    callback.onFailed(e);
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    // ---------------------------------------------------------------- token

    /**
     * MAC签名：{"access_token","mac","nonce"}，未登录时为null。
     * mac = Base64(HmacSHA256(nonce\nMETHOD\nURI\nHOST\n, mac_key))，nonce = 服务器时间毫秒:8位随机码
     */
    public String getAuthorization(String host, String uri, String httpMethod, List<Header> httpHeaders) {
        CurrentUser currentUser = getCurrentUser();
        if (currentUser == null || currentUser.getMacToken() == null) {
            return null;
        }
        MacToken token = currentUser.getMacToken();
        // Example: token time 1,000,000 ms, loginTime 5,000 and elapsedRealtime now 8,000 give now
        // = 8,000 − 5,000 + 1,000,000 = 1,003,000.
        long now = SystemClock.elapsedRealtime() - currentUser.getLoginTime() + token.getCurrentTime().getTime();
        // With that example, the nonce is "1003000:" followed by 8 random characters.
        String nonce = now + ":" + UCUtil.generateMixRandomCode(8);
        // Each of the four parts ends with a newline, the host included; any change here changes
        // the signature.
        String content = nonce + "\n" + httpMethod + "\n" + uri + "\n" + host + "\n";
        String mac;
        try {
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(token.getMacKey().getBytes(), "HmacSHA256"));
            mac = Base64.encodeToString(hmac.doFinal(content.getBytes()), Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.w(TAG, "getAuthorization:" + e.getMessage());
            // A signing failure returns null, just as when no one is logged in.
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("access_token", token.getAccessToken());
            json.put("mac", mac);
            json.put("nonce", nonce);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 用refresh_token换新的access_token；令牌已失效时清除登录并通知失效监听
     */
    @WorkerThread
    public void refreshToken() throws ResourceException {
        CurrentUser currentUser = getCurrentUser();
        if (currentUser == null || currentUser.getMacToken() == null
                || TextUtils.isEmpty(currentUser.getMacToken().getRefreshToken())) {
            // Without a refresh token there is nothing to refresh, and the call returns silently
            // without taking the lock.
            return;
        }
        mTokenLock.lock();
        try {
            ClientResource cr = new ClientResource("${UCBaseUrlV10}tokens/${refresh_token}/actions/refresh");
            cr.bindArgument("refresh_token", currentUser.getMacToken().getRefreshToken());
            cr.setOptions(UCUtil.getNoAuthOption());
            UCUtil.addUcColl(cr);
            try {
                // Posts with no body; the refresh token travels in the path.
                convertLoginResultToCurUser(cr.post(null, new LoginResult.LoginResultConverter()));
            } catch (ResourceException e) {
                // Only a 401 drops the login and notifies listeners; other failures keep the user.
                // The exception is rethrown in both cases.
                if (e.getStatus() != null && e.getStatus().getCode() == 401) {
                    // The login is cleared before notifying, so listeners already see the
                    // logged-out state.
                    clearLogin();
                    notifyInvalidToken();
                }
                throw e;
            }
        } finally {
            mTokenLock.unlock();
        }
    }

    @WorkerThread
    public void updateServerTime() throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}server/time");
        cr.setOptions(UCUtil.getNoAuthOption());
        Date serverTime = cr.get(new GetServerTimeResult.GetServerTimeConverter());
        CurrentUser currentUser = getCurrentUser();
        // The answer is ignored if the user logged out while the request ran.
        if (serverTime != null && currentUser != null && currentUser.getMacToken() != null) {
            currentUser.getMacToken().setCurrentTime(serverTime);
            // The server time and loginTime are reset as a pair and saved, so the estimate
            // survives a later reload.
            currentUser.setLoginTime(SystemClock.elapsedRealtime());
            mCurrentUserDao.save(currentUser);
        }
    }

    public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
        if (listener != null) {
            // The listener's class name is the key, so two instances of one class replace each
            // other.
            registerInvalidTokenListener(listener.getClass().getName(), listener);
        }
    }

    public void registerInvalidTokenListener(String name, OnInvalidTokenListener listener) {
        if (listener != null) {
            synchronized (mInvalidTokenListeners) {
                mInvalidTokenListeners.put(name, listener);
            }
        }
    }

    public void unregisterInvalidTokenListener(String name) {
        synchronized (mInvalidTokenListeners) {
            mInvalidTokenListeners.remove(name);
        }
    }

    private void notifyInvalidToken() {
        List<OnInvalidTokenListener> listeners;
        synchronized (mInvalidTokenListeners) {
            // A snapshot is taken so listeners can register or unregister from inside
            // onInvalidToken without the map changing during iteration.
            listeners = new ArrayList<>(mInvalidTokenListeners.values());
        }
        for (OnInvalidTokenListener listener : listeners) {
            listener.onInvalidToken();
        }
    }

    /**
     * 注销：本地登录信息立即清除，服务器上的token在后台删除
     */
    public void logout() {
        CurrentUser currentUser = getCurrentUser();
        if (currentUser == null) {
            return;
        }
        // The token is captured before clearLogin, so the background delete still has the access
        // token.
        final MacToken token = currentUser.getMacToken();
        // The local state is cleared at once; a failure on the server side is only logged.
        clearLogin();
        if (token == null) {
            return;
        }
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ClientResource cr = new ClientResource("${UCBaseUrlV10}tokens/${access_token}");
                cr.bindArgument("access_token", token.getAccessToken());
                cr.setOptions(UCUtil.getNoAuthOption());
                try {
                    cr.delete();
                } catch (ResourceException e) {
                    Logger.w(TAG, "logout:" + e.getMessage());
                }
            }
        });
    }

    private void clearLogin() {
        CurrentUser currentUser = mCurrentUser;
        // Memory is cleared first, then the user's row by id, then the user cache's memory.
        mCurrentUser = null;
        if (currentUser != null) {
            mCurrentUserDao.delete(currentUser.getUserId());
        }
        UCUserCacheManager.getInstance().clearMemory();
    }

    // ---------------------------------------------------------------- users

    public User getUserById(long uid, boolean isRefresh) throws DaoException {
        // Builds a new UserCacheDao for each call.
        return new UserCacheDao().get(uid, isRefresh);
    }

    @WorkerThread
    public List<User> getUserInfo(long[] uids) throws ResourceException {
        List<User> result = new ArrayList<>();
        // Null or empty ids return an empty list without a request.
        if (uids == null || uids.length == 0) {
            return result;
        }
        // The request body is a list of {"auth_id": uid} objects, one per id.
        List<Map<String, Object>> body = new ArrayList<>();
        for (long uid : uids) {
            Map<String, Object> item = new HashMap<>();
            item.put("auth_id", uid);
            body.add(item);
        }
        UserList list = new ClientResource("${UCBaseUrlV10}users/actions/query").post(body, UserList.class);
        if (list != null && list.getItems() != null) {
            result.addAll(list.getItems());
        }
        return result;
    }

    // ---------------------------------------------------------------- sms, password, register

    @WorkerThread
    public void sendSMSCodeToUser(String mobile, int opType, String countryCode, String sessionId,
                                  String identifyCode, String tId) throws ResourceException {
        if (mobile == null) {
            throw new IllegalArgumentException("mobile can not be null");
        }
        ClientResource cr = new ClientResource("${UCBaseUrlV10}smses");
        cr.addField("mobile", mobile);
        cr.addField("op_type", String.valueOf(opType));
        // Each optional field is sent only when non-empty.
        if (!TextUtils.isEmpty(countryCode)) {
            cr.addField("country_code", countryCode);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            cr.addField("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(identifyCode)) {
            cr.addField("identify_code", identifyCode);
        }
        if (!TextUtils.isEmpty(tId)) {
            cr.addField("tid", tId);
        }
        cr.post();
    }

    @WorkerThread
    public void resetPasswordbyMobile(String mobile, String password, String smsCode) throws ResourceException {
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        ClientResource cr = new ClientResource("${UCBaseUrlV10}users/password/actions/reset");
        cr.addField("mobile", mobile);
        cr.addField("mobile_code", smsCode);
        // Only the new password is hashed with salt; nothing is DES-encrypted on this path.
        cr.addField("new_password", UCUtil.encryptMD5WithSalt(password));
        cr.put();
    }

    /**
     * 手机号注册；成功后即为登录状态
     */
    @WorkerThread
    public void registerUserByMobile(String mobile, String password, String smsCode, String countryCode,
                                     UcSession session, Map<String, Object> extras) throws ResourceException {
        // Without a session, sessionKey is null, and encrypt passes values through unchanged.
        String sessionKey = session == null ? null : session.getSessionKey();
        Map<String, Object> fields = new HashMap<>();
        // extras go in first, so the fixed fields below overwrite an extra with the same name,
        // such as "mobile".
        if (extras != null) {
            fields.putAll(extras);
        }
        fields.put("mobile", encrypt(sessionKey, mobile));
        fields.put("password", encrypt(sessionKey, UCUtil.encryptMD5WithSalt(password)));
        fields.put("mobile_code", smsCode);
        if (!TextUtils.isEmpty(countryCode)) {
            fields.put("country_code", countryCode);
        }
        if (session != null && !TextUtils.isEmpty(session.getSessionId())) {
            fields.put("session_id", session.getSessionId());
        }
        // auto_login makes the server return a LoginResult, which is decrypted and becomes the
        // current user.
        ClientResource cr = new ClientResource("${UCBaseUrlV10}users?auto_login=true");
        UCUtil.addUcColl(cr);
        LoginResult result = cr.post(fields, new LoginResult.LoginResultConverter());
        convertLoginResultToCurUser(decrypt(result, sessionKey));
    }

    /**
     * 邮箱注册；成功后即为登录状态
     */
    @WorkerThread
    public void registerUserByEmail(String email, String password, UcSession session, Map<String, Object> extras)
            throws ResourceException {
        String sessionKey = session == null ? null : session.getSessionKey();
        Map<String, Object> fields = new HashMap<>();
        if (extras != null) {
            fields.putAll(extras);
        }
        fields.put("email", encrypt(sessionKey, email));
        fields.put("password", encrypt(sessionKey, UCUtil.encryptMD5WithSalt(password)));
        if (session != null && !TextUtils.isEmpty(session.getSessionId())) {
            fields.put("session_id", session.getSessionId());
        }
        // The app's name and package name are sent with the registration.
        fields.put("app_name", UCUtil.getApplicationName(AppContextUtils.getContext()));
        fields.put("app_id", AppContextUtils.getContext().getPackageName());
        ClientResource cr = new ClientResource("${UCBaseUrlV10}emails/actions/register?auto_login=true");
        UCUtil.addUcColl(cr);
        LoginResult result = cr.post(fields, new LoginResult.LoginResultConverter());
        convertLoginResultToCurUser(decrypt(result, sessionKey));
    }

    @WorkerThread
    public void resetPasswordByEmail(String email, UcSession session) throws ResourceException {
        String sessionKey = session == null ? null : session.getSessionKey();
        ClientResource cr = new ClientResource("${UCBaseUrlV10}emails/password/actions/reset");
        // The email is encrypted only when the session has a key.
        cr.addField("email", encrypt(sessionKey, email));
        if (session != null && !TextUtils.isEmpty(session.getSessionId())) {
            cr.addField("session_id", session.getSessionId());
        }
        cr.put();
    }

    // ---------------------------------------------------------------- account and org logins

    /** 登录场景：组织账号 */
    public static final int UC_LOGIN_SCENE_ORG = 0;
    /** 登录场景：个人账号 */
    public static final int UC_LOGIN_SCENE_PERSON = 1;

    /**
     * The last LoginResult for each scene. This map's monitor also guards mUcLoginScene, so both
     * change together.
     */
    private final Map<Integer, LoginResult> mLoginResults = new HashMap<>();
    /**
     * Org is the scene until any four-argument login has run.
     */
    private int mUcLoginScene = UC_LOGIN_SCENE_ORG;

    /**
     * 账号密码登录，extInfo 的字段随登录请求一起发出；其中 account_type 为 "person" 时是个人账号登录
     */
    @WorkerThread
    public void login(String loginName, String password, String identifyCode, Map<String, Object> extInfo)
            throws ResourceException {
        // Always takes the session from SessionManager, unlike the five-argument login, which
        // takes one from the caller.
        UcSession session = getCurrentSession();
        String sessionKey = session.getSessionKey();
        ClientResource cr = new ClientResource("${UCBaseUrlV10}tokens");
        cr.addField("login_name", encrypt(sessionKey, loginName));
        cr.addField("password", encrypt(sessionKey, UCUtil.encryptMD5WithSalt(password)));
        cr.addField("session_id", session.getSessionId());
        if (!TextUtils.isEmpty(identifyCode)) {
            cr.addField("identify_code", identifyCode);
        }
        addFields(cr, extInfo);
        cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
        UCUtil.addUcColl(cr);
        LoginResult result = decrypt(cr.post(new LoginResult.LoginResultConverter()), sessionKey);
        Object accountType = extInfo == null ? null : extInfo.get("account_type");
        // Only the exact string "person" selects the person scene; any other value, or a missing
        // one, means org.
        saveLoginResult("person".equals(accountType) ? UC_LOGIN_SCENE_PERSON : UC_LOGIN_SCENE_ORG, result);
    }

    /**
     * 第三方平台账号登录（同步），extInfo 的字段随请求发出（如 auto_register）
     */
    @WorkerThread
    public void loginThirdPlatform(String openId, String appId, String sourcePlat, String accessToken,
                                   Map<String, Object> extInfo) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}third_tokens");
        cr.addField("open_id", openId);
        cr.addField("app_id", appId);
        cr.addField("source_plat", sourcePlat);
        cr.addField("third_access_token", accessToken);
        addFields(cr, extInfo);
        cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
        UCUtil.addUcColl(cr);
        // Third-platform logins are always saved under the org scene.
        saveLoginResult(UC_LOGIN_SCENE_ORG, cr.post(new LoginResult.LoginResultConverter()));
    }

    /**
     * 用个人账号的密码换取该账号的token（组织账号已登录时）
     */
    @WorkerThread
    public void exchangeAccountToken(long accountId, String password, String identifyCode) throws ResourceException {
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("account_type", "person");
        extInfo.put("account_id", accountId);
        // The account id serves as the login name. account_type "person" files the result under
        // the person scene, and because saveLoginResult also calls convertLoginResultToCurUser, a
        // different uid replaces the current user.
        login(String.valueOf(accountId), password, identifyCode, extInfo);
    }

    /**
     * 用当前token换取同一账号下另一个组织用户的token
     */
    @WorkerThread
    public void exchangeOrgToken(long uid) throws ResourceException {
        CurrentUser currentUser = getCurrentUser();
        if (currentUser == null || currentUser.getMacToken() == null) {
            // Without a token, a 401 status is raised and no request is sent.
            throw new ResourceException(new Status(401));
        }
        ClientResource cr = new ClientResource("${UCBaseUrlV10}tokens/${access_token}/actions/exchange");
        cr.bindArgument("access_token", currentUser.getMacToken().getAccessToken());
        cr.addField("user_id", String.valueOf(uid));
        saveLoginResult(UC_LOGIN_SCENE_ORG, cr.post(new LoginResult.LoginResultConverter()));
    }

    /** 每个附加字段都随请求发出 */
    public static void addFields(ClientResource cr, Map<String, Object> fields) {
        if (fields != null) {
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                // Each value is sent as String.valueOf, so a null value goes out as the text
                // "null".
                cr.addField(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
    }

    private void saveLoginResult(int scene, LoginResult result) {
        if (result != null) {
            // The result is stamped with its scene and the device time, in milliseconds, at which
            // it arrived.
            result.setAccountType(scene == UC_LOGIN_SCENE_PERSON ? "person" : "org");
            result.setClientTime(System.currentTimeMillis());
        }
        synchronized (mLoginResults) {
            // A null result is stored as well and still switches the scene;
            // convertLoginResultToCurUser then returns without changing the user.
            mLoginResults.put(scene, result);
            mUcLoginScene = scene;
        }
        convertLoginResultToCurUser(result);
    }

    /** 该场景最近一次登录的结果，没有时为null */
    public LoginResult getLoginResult(int scene) {
        synchronized (mLoginResults) {
            return mLoginResults.get(scene);
        }
    }

    public LoginResult getCurrentLoginResult() {
        // Returns the result of the most recent scene, which may be null.
        return getLoginResult(getUcLoginScene());
    }

    /** 最近一次登录的场景：UC_LOGIN_SCENE_ORG 或 UC_LOGIN_SCENE_PERSON */
    public int getUcLoginScene() {
        synchronized (mLoginResults) {
            return mUcLoginScene;
        }
    }

    public boolean isLogin() {
        return getCurrentUser() != null;
    }

    /** 个人账号登录后的当前账号，没有时为null */
    public CurrentAccount getCurrentAccount() {
        final LoginResult result = getLoginResult(UC_LOGIN_SCENE_PERSON);
        // Without a person-scene result that has a uid, there is no current account.
        if (result == null || TextUtils.isEmpty(result.getUid())) {
            return null;
        }
        return new CurrentAccount() {
            @Override
            public long getAccountId() {
                // The uid is parsed again on each call from the stored result.
                return Long.parseLong(result.getUid());
            }

            @Override
            public AccountInfo getAccountInfo(boolean forceRefresh) throws ResourceException {
                return Uc.getAccountManager().getAccountById(getAccountId(), forceRefresh);
            }
        };
    }

    private long getCurrentUserId() {
        CurrentUser currentUser = getCurrentUser();
        // Logged out gives 0, so the path below is bound with user id 0.
        return currentUser == null ? 0 : currentUser.getUserId();
    }

    /** 当前用户绑定的第三方账号 */
    @WorkerThread
    public ThirdAccounts getThirdAccounts() throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}users/${user_id}/third_accounts");
        cr.bindArgument("user_id", getCurrentUserId());
        return cr.get(ThirdAccounts.class);
    }

    /** 用短信验证码修改当前用户的手机号 */
    @WorkerThread
    public void updateMobile(String mobile, String smsCode, String countryCode) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}users/${user_id}/mobile");
        cr.bindArgument("user_id", getCurrentUserId());
        cr.addField("mobile", mobile);
        cr.addField("mobile_code", smsCode);
        cr.addField("country_code", countryCode);
        cr.put();
    }

    /** 向当前用户的手机发送验证码（修改手机号前校验原手机） */
    @WorkerThread
    public void sendSmsCode(String identifyCode) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}users/${user_id}/mobile/actions/send_code");
        cr.bindArgument("user_id", getCurrentUserId());
        // getCurrentSession may itself request a session from the server before this request is
        // sent.
        cr.addField("session_id", getCurrentSession().getSessionId());
        if (!TextUtils.isEmpty(identifyCode)) {
            cr.addField("identify_code", identifyCode);
        }
        cr.post();
    }

    /** 校验发到当前用户原手机的验证码 */
    @WorkerThread
    public void validOldMobile(String smsCode) throws ResourceException {
        ClientResource cr = new ClientResource("${UCBaseUrlV10}users/${user_id}/mobile/actions/valid");
        cr.bindArgument("user_id", getCurrentUserId());
        cr.addField("mobile_code", smsCode);
        cr.post();
    }

    // ---------------------------------------------------------------- session key

    private static String encrypt(String sessionKey, String value) throws ResourceException {
        // An empty key or a null value is returned unchanged, which is how requests without a
        // session stay plain text.
        if (TextUtils.isEmpty(sessionKey) || value == null) {
            return value;
        }
        try {
            return DesUtil.encrypt(sessionKey, value);
        } catch (Exception e) {
            Logger.w(TAG, "encrypt:" + e.getMessage());
            // Any cipher failure becomes status -1, so callers only ever handle ResourceException.
            throw new ResourceException(new Status(-1));
        }
    }

    private static LoginResult decrypt(LoginResult result, String sessionKey) throws ResourceException {
        if (result == null || TextUtils.isEmpty(sessionKey)) {
            return result;
        }
        try {
            // mac_key and uid are always decrypted, and passport id and user items only when
            // present; a failure on any of them fails the whole login.
            result.setMacKey(DesUtil.decrypt(sessionKey, result.getMacKey()));
            result.setUid(DesUtil.decrypt(sessionKey, result.getUid()));
            if (!TextUtils.isEmpty(result.getPassportId())) {
                result.setPassportId(DesUtil.decrypt(sessionKey, result.getPassportId()));
            }
            if (!TextUtils.isEmpty(result.getUserItems())) {
                result.setUserItems(DesUtil.decrypt(sessionKey, result.getUserItems()));
            }
        } catch (Exception e) {
            Logger.w(TAG, "decrypt:" + e.getMessage());
            throw new ResourceException(new Status(-1));
        }
        return result;
    }
}
