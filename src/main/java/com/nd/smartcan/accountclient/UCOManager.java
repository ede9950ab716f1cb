/*
 * Runs user login, token upkeep and request signing for the account client: password, SMS, SAML2,
 * third-party, email and token-clone flows each turn a server LoginResult into one in-memory
 * UCOCurrentUser, which is saved through a CurrentUserDao and cleared on logout or an invalid
 * token. The manager registers itself with SecurityDelegate, so outgoing requests get a MAC
 * Authorization header built from the current user's MacToken. It also registers an error handler
 * that refreshes the token or the server time and then asks for a retry. Only the main process
 * writes the store and refreshes tokens or server time itself. Other processes bind to
 * UcServiceClient and pull the user and those refreshes from it. init() picks the process mode and
 * wires the security delegate, so it has to run before signed requests are made.
 */
package com.nd.smartcan.accountclient;

import com.nd.uc.authentication.utils.UCUtil;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.CurrentUserDao;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoContentProviderImpl;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoLocalImpl;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UcShareTokenDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.service.IUcCallback;
import com.nd.smartcan.accountclient.service.UcServiceClient;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC管理器
 *
 */

public final class UCOManager extends UCManagerBase implements ICalculateMACContent {

    private static final String TAG = "UCManager";

    /**
     * Intent action that setSso looks up among installed activities; single sign-on can be enabled
     * only when some activity resolves it.
     */
    private static final String ACTION_SSO_LOGIN = "com.nd.maf.login";

    /**
     * Fallback captcha base URL, passed to setCaptchaBaseUrl by the constructor only when no
     * CaptchaBaseUrl argument has been bound yet.
     */
    private static final String CAPTCHA_BASE_URL_DEFAULT = "https://captcha.service.example/v0.1/";

    /**
     * Header name that getUserAgent matches case-insensitively, and the name under which the
     * extended User-Agent is written back on each signed request.
     */
    private static final String USER_AGENT = "User-Agent";

    /** 当前用户 */
    private UCOCurrentUser mCurrentUser;

    /**
     * Built once by initBeforeSendHandler and handed to SecurityDelegate. Before each request it
     * adds the guest Orgname header or the MAC Authorization and User-Agent headers.
     */
    private IFinalBeforeSendHandler mBeforeHandler;
    /**
     * Built once by initErrorHandler. It maps a server error code to a retry decision and may
     * refresh the token, resync the time or drop the login first.
     */
    private ErrorHandler mErrorHandler;
    /**
     * Storage for the current user. It starts as the local implementation and is swapped to the
     * content-provider implementation when setSso enables SSO. Reads and writes through it happen
     * only in the main process.
     */
    private CurrentUserDao mCurrentUserDao = new CurrentUserDaoLocalImpl();
    /**
     * Service binding made by init() in non-main processes only; onDestroy unbinds it and sets it
     * to null, so repeated onDestroy calls are harmless.
     */
    private UcServiceClient.ServiceToken mServiceToken;
    /**
     * Only set by setCsDownPreHostAgent with a non-empty value, so once set it can never go back
     * to null or empty.
     */
    private String csDownPreHostAgent = null;
    /**
     * Search sort strategy stored exactly as given. Null is accepted and returned as null.
     */
    private UserSortWeight mSearchUserSortWeight = null;
    /** 是否单点登录标志位 */
    private boolean mIsSso = false;
    /** 表示是否在主进程中 */
    private boolean mIsMainProcess = true;
    /** 当前是否有线程在刷新token */
    private final ReentrantLock mSyncLockToken = new ReentrantLock();

    /** AUTH_UNAVAILABLE_TOKEN重试次数 */
    private int mAuthUnavailableTokenCount = 0;

    /** 最大处理次数 */
    private final int MAX_AUTH_UNAVAILABLE_TOKEN_COUNT = 50;

    /** token失效监听 */
    private OnInvalidTokenListener mOnInvalidTokenListener = null;

    //UC方法调用代理类
    private UCManagerProxy mUCManagerProxy = null;

    /**
     * 构造器
     */
    public UCOManager() {
        // Each base URL is bound only when absent, so values bound earlier through
        // GlobalHttpConfig or the setters survive creating another manager. The UC URL gets the
        // v0.93/ suffix, while the session and content URLs get v0.1/.
        if (null == GlobalHttpConfig.getArgument("UCBaseUrl")) {
            GlobalHttpConfig.bindArgument("UCBaseUrl", MAFUri.getUcServerUrl() + "v0.93/");
        }
        if (null == GlobalHttpConfig.getArgument("CSSessionUrl")) {
            GlobalHttpConfig.bindArgument("CSSessionUrl", MAFUri.getCsSessionUrl() + "v0.1/");
        }
        if (null == GlobalHttpConfig.getArgument("ContentBaseUrl")) {
            GlobalHttpConfig.bindArgument("ContentBaseUrl", MAFUri.getCsBaseUrl() + "v0.1/");
        }
        if (null == GlobalHttpConfig.getArgument("CaptchaBaseUrl")) {
            setCaptchaBaseUrl(CAPTCHA_BASE_URL_DEFAULT);
        }
        // 引用Hack类，永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean isSso() {
        return mIsSso;
    }

    @Override
    public boolean setSso(boolean isSso) {
        // The installed-app check runs on every call, so the SSO state follows the device's
        // current packages, not an earlier answer.
        final boolean isSSOAppInstalled = isSSOAppInstalled(AppContextUtils.getContext(), ACTION_SSO_LOGIN);
        Logger.i(TAG, "isSSOAppInstalled:" + isSSOAppInstalled);
        // SSO turns on only when it is both requested and possible. For example, setSso(true) with
        // no activity for the action gives false, keeps the local DAO, and returns false to the
        // caller.
        mIsSso = isSso && isSSOAppInstalled;
        if (mIsSso) {
            mCurrentUserDao = new CurrentUserDaoContentProviderImpl();
        } else {
            mCurrentUserDao = new CurrentUserDaoLocalImpl();
        }
        // The user is reloaded because the DAO may have just changed backing store. In a non-main
        // process the reload does nothing and mCurrentUser stays as it was.
        initCurrentUserFromDBIfExisted();
        return mIsSso;
    }

    @Override
    public void init() {
        // The process check must come first: the DB-versus-service branch below, every store write
        // and every token refresh path all depend on mIsMainProcess.
        mIsMainProcess = UCUtil.isMainProcess();
        Logger.w(TAG, "进程名：" + UCUtil.getProcessName() + ",主进程："  + mIsMainProcess);

        // The main process owns the store and loads the user from it now. Other processes bind to
        // the service and fetch the user lazily through refreshCurrentUserFromService.
        if (mIsMainProcess) {
            // 主进程：初始化当前用户
            initCurrentUserFromDBIfExisted();
        } else {
            mServiceToken = UcServiceClient.bindToService(AppContextUtils.getContext());
        }

        // 注册IMember接口实现
        MemberWrapper.instance().setImplement(new IMember() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean isLogin() {
                // Logged-in state is just the presence of an in-memory user. In a non-main process
                // this reads the field without first syncing from the service.
                return mCurrentUser != null;
            }

            @Override
            public String memberSeq() {
                // Member sequence is the current user id as decimal text, taken from
                // getCurrentUserId.
                return String.valueOf(getCurrentUserId());
            }

            @Override
            public String getId() {
                // Id and member sequence are the same value for this member implementation.
                return memberSeq();
            }
        });
        // Security wiring happens last, after the user source is chosen, so the first signed
        // request already finds the loaded user or the service binding.
        initSecurityDelegate();
    }

    @Override
    public void login(String loginName, String password, LoginOptions options, String orgName,
                      String sessionId, String sessionKey, String identifyCode, String tId, LoginCallback callback)
            throws IllegalArgumentException {

        // Arguments are checked before encryption, so a null password never reaches the proxy and
        // the caller gets IllegalArgumentException on its own thread.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The plain password is encrypted by the proxy here. The loginWithEncrypt path that
        // follows expects an already encrypted value, so a password must go through exactly one of
        // these two entry points.
        password = getUCManagerProxy().encrypt(password);

        this.loginWithEncrypt(loginName, password, options, orgName, sessionId, sessionKey, identifyCode, tId, callback);
    }

    /**
     * 用户登录。
     *
     * @param loginName  登录用户
     * @param password   已加密的登录密码
     * @throws IllegalArgumentException 参数有误
     */
    @Override
    public void loginWithEncrypt(String loginName, String password, LoginOptions options, String orgName,
                                 String sessionId, String sessionKey, String identifyCode, String tId,
                                 LoginCallback callback) throws IllegalArgumentException {

        // Only the login name and the already encrypted password are required. Org, session
        // fields, identify code and tId may be null or empty and are then left out of the body.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The network call and the result conversion run on the network executor. The callback
        // runs from onPostExecute, after mCurrentUser has been updated.
        loginAsync(options, loginName, password, orgName, sessionId, sessionKey, identifyCode, tId, callback);
    }

    /**
     * 第三方登陆
     * @param options 登录相关的参数，例如连接超时时间等
     * @param strBody 身份认证Body
     * @param callback 登录回调
     * @param loginInfo 登录信息，第三方Token等
     * @param loginParam 登录参数，appKey等
     */
    private void thirdLoginAsync(final LoginOptions options, final String strBody, final LoginCallback callback,
                                 final IThirdPlatformLoginInfo loginInfo, final IThirdLoginParam loginParam) {

        // ThirdLoginImpl runs on the network executor. A ResourceException is folded into a
        // LoginResult carrying an AccountException, so onPostExecute can decide success or failure
        // from the result alone.
        new AsyncTask<Void, Integer, LoginResult>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected LoginResult doInBackground(Void... params) {
                LoginResult result;
                try {
                    Login login = new ThirdLoginImpl();
                    result = login.login(strBody, options);
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    result = new LoginResult();
                    result.setException(toAccountException(e));
                }

                return result;
            }

            @Override
            protected void onPostExecute(LoginResult result) {
                // A null result from the login implementation counts as a failure with status -1,
                // so the callback is never left without an answer.
                if (result == null) {
                    if (callback != null) {
                        callback.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                    }
                } else if (result.getException() != null) {
                    if (callback != null) {
                        callback.onFailed(result.getException());
                    }
                } else {
                    // The result is merged into the current user and saved before the callback, so
                    // onSuccess receives the updated user together with its third-party info.
                    convertLoginResultToCurUser(result, loginInfo, loginParam);
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                }
            }

        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    private void loginAsync(final LoginOptions options, final String loginName, final String password,
                            final String orgName, final String sessionId, final String sessionKey,
                            final String identifyCode, final String tId, final LoginCallback callback) {

        // The background step returns null on success or the caught ResourceException. Null means
        // the synchronous login already stored the new user in mCurrentUser.
        new AsyncTask<Void, Integer, Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Object doInBackground(Void... params) {
                ResourceException exception = null;

                try {
                    // Calls the private eight-argument loginWithEncrypt, which builds the body,
                    // logs in, decrypts and converts the result. It lets only ResourceException
                    // escape, because any other error is rewrapped as status -1.
                    loginWithEncrypt(loginName, password, orgName, sessionId, sessionKey, identifyCode, tId, options);
                } catch (ResourceException e) {
                    exception = e;
                    Logger.w(TAG, "loginAsync:" + e.getMessage());
                }

                return exception;
            }

            @Override
            protected void onPostExecute(Object result) {
                // No exception means success, and the callback receives the user that the
                // background step just stored.
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else if (result instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed(toAccountException((ResourceException) result));
                    }
                }
            }

        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * 使用DES会话key解密LoginResult的字段
     *
     * @param result LoginResult
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws NoSuchPaddingException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    private void decryptLoginResult(LoginResult result, String sessionKey)
            throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException,
            BadPaddingException, IllegalBlockSizeException {
        // Nothing is decrypted without a session key, so plain logins pass through unchanged. With
        // a key, the mac key and uid are always decrypted, while passport id and user items are
        // decrypted only when present because they are optional in the response.
        if (result != null && !TextUtils.isEmpty(sessionKey)) {
            result.setMacKey(DesUtil.decrypt(sessionKey, result.getMacKey()));
            result.setUid(DesUtil.decrypt(sessionKey, result.getUid()));
            if (!TextUtils.isEmpty(result.getPassportId())) {
                result.setPassportId(DesUtil.decrypt(sessionKey, result.getPassportId()));
            }
            if (!TextUtils.isEmpty(result.getUserItems())) {
                result.setUserItems(DesUtil.decrypt(sessionKey, result.getUserItems()));
            }
        }
    }

    @Override
    public void convertLoginResultToCurUser(LoginResult result, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam loginParam) {
        // A missing result or one carrying an exception leaves the current user and the store
        // unchanged.
        if (result != null && result.getException() == null) {
            // A new user object is created only when none exists. Otherwise the existing object is
            // updated in place, and the private overload overwrites its id whenever the result has
            // a uid.
            if (mCurrentUser == null) {
                mCurrentUser = new UCOCurrentUser(StringUtils.toLong(result.getUid()));
            }
            convertLoginResultToCurUser(result, mCurrentUser);
            // Third-party info is attached only when both parts are given. Calls passing null keep
            // whatever third-party info a reused user object already held.
            if (loginInfo != null && loginParam != null) {
                mCurrentUser.setTPLoginInfo(loginInfo);
                mCurrentUser.setTPLoginParam(loginParam);
            }
            // 本地存储
            saveUserToDB(mCurrentUser, true);
        }
    }

    /**
     * 通过saml2认证登录
     *
     * @param idaasTenantId tenantId
     * @param saml2Response saml2的response
     * @throws ResourceException ResourceException
     */
    @WorkerThread
    @Override
    public void loginSaml2(String idaasTenantId, String saml2Response) throws ResourceException {
        // Runs synchronously, as the WorkerThread annotation marks. Tenant id and SAML2 response
        // go as request fields, success makes the result the current user, and failure reports the
        // trace id before rethrowing the original exception.
        ClientResource cr = new ClientResource("${UCBaseUrl}saml2_tokens");
        cr.addField("idaas_tenant_id", idaasTenantId);
        cr.addField("saml2_response", saml2Response);
        UCUtil.addUcColl(cr);
        try {
            LoginResult result = cr.post(new LoginResult.LoginResultConverter());
            convertLoginResultToCurUser(result, null, null);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    /**
     * 把Login结果转换给CurrentUser
     *
     * @param result      Login结果
     * @param currentUser CurrentUser
     */
    private void convertLoginResultToCurUser(LoginResult result, UCOCurrentUser currentUser) {
        // All three conditions must hold, so a null user object or an error result changes
        // nothing.
        if (result != null && result.getException() == null && currentUser != null) {
            // Uid is overwritten only when the result carries one, so a token-only result keeps
            // the previous id.
            if (!TextUtils.isEmpty(result.getUid())) {
                currentUser.mUserId = StringUtils.toLong(result.getUid());
            }

            // The old token is replaced by a fresh MacToken. Its server time and the
            // elapsed-realtime login stamp set below form the clock base that getMACContent later
            // uses to estimate the current server time.
            MacToken token = new MacToken();
            token.setAccessToken(result.getAccessToken());
            token.setRefreshToken(result.getRefreshToken());
            token.setExpireAt(result.getExpireAt());
            token.setMacKey(result.getMacKey());
            token.setMacAlgorithm(result.getMacAlgorithm());
            token.setCurrentTime(result.getServerTime());
            currentUser.setMacToken(token);
            // elapsedRealtime is monotonic and ignores wall-clock changes, so time measured since
            // login can't jump when the user changes the device clock.
            currentUser.setLoginTime(SystemClock.elapsedRealtime());

            if (!TextUtils.isEmpty(result.getPassportId())) {
                currentUser.setPassportId(StringUtils.toLong(result.getPassportId()));
            }

            // User items are a comma-separated id list. The list is cleared and rebuilt, and an
            // entry that is not a valid long is logged and skipped. For example, "12,x,34" yields
            // [12, 34]. An empty value leaves the existing list alone.
            if (!TextUtils.isEmpty(result.getUserItems())) {
                String[] users = TextUtils.split(result.getUserItems(), ",");
                currentUser.getAssociateUsers().clear();
                for (String s : users) {
                    try {
                        long associateUserId = Long.parseLong(s);
                        currentUser.getAssociateUsers().add(associateUserId);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }
        }
    }

    @Deprecated
    @Override
    public LoginResult login(String loginName, String password, LoginOptions options, String orgName)
            throws IllegalArgumentException {

        // The deprecated synchronous form checks the same two required arguments as the async
        // logins.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        String url = "${UCBaseUrl}tokens";
        ClientResource cr = new ClientResource(url);
        String body;
        // The body holds the login name and the proxy-encrypted password; org_name is added only
        // when the org name is non-empty.
        if (TextUtils.isEmpty(orgName)) {
            body = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"}", loginName, getUCManagerProxy().encrypt(password));
        } else {
            body = String.format("{\"login_name\":\"%s\",\"password\":\"%s\",\"org_name\":\"%s\"}", loginName, getUCManagerProxy().encrypt(password),
                    orgName);
        }

        cr.addField(body);

        // A zero option means keep the ClientResource default; only non-zero values override. For
        // example, readTimeout 0 with retryAttempts 3 changes only the retry count.
        if (options != null) {
            final int connectionTimeout = options.getConnectionTimeout();
            final int readTimeout = options.getReadTimeout();
            final int retryAttempts = options.getRetryAttempts();
            final int retryDelays = options.getRetryDelays();

            if (connectionTimeout != 0) {
                cr.setConnectionTimeout(connectionTimeout);
            }

            if (readTimeout != 0) {
                cr.setReadTimeout(readTimeout);
            }

            if (retryAttempts != 0) {
                cr.setRetryAttempts(retryAttempts);
            }

            if (retryDelays != 0) {
                cr.setRetryDelay(retryDelays);
            }
        }
        LoginResult result;

        // Failures are not thrown. They are reported and logged, then returned inside a
        // LoginResult whose exception is set, which the conversion below skips, so the caller must
        // inspect getException().
        try {
            result = cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "login:" + e.getMessage());
            result = new LoginResult();
            result.setException(toAccountException(e));
        }

        // On success the result becomes the current user and is saved; on failure nothing changes.
        // The same object goes back to the caller either way.
        convertLoginResultToCurUser(result, null, null);
        return result;
    }

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException {
        // Password reset is handed entirely to the proxy, so a proxy set through setUCManagerProxy
        // changes this behaviour too.
        return getUCManagerProxy().resetPassword(mobile, password, smsCode, orgName);
    }

    /**
     * 初始化
     */
    @Deprecated
    private void initSecurityDelegate() {
        // Handlers are created before registration so SecurityDelegate never receives null. Both
        // init methods build their handler only once, so a second call reuses the same instances.
        initBeforeSendHandler();
        initErrorHandler();

        // This object is registered as the MAC calculator, so SecurityDelegate calls
        // getMACContent(IRequestDelegate, boolean) to sign requests.
        SecurityDelegate.getInstance().setCalculateMACContent(this);
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(mBeforeHandler);
        SecurityDelegate.getInstance().addErrorHandler(mErrorHandler);

        LogHandler.i(TAG, "initSecurityDelegate success === ");
    }

    private static AccountException toAccountException(ResourceException e) {
        // Status and extra error info are carried over so callers can still read the server error
        // code from the AccountException.
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    @Override
    public void onDestroy() {
        // The token exists only in non-main processes that ran init(), so in the main process this
        // does nothing.
        if (mServiceToken != null) {
            UcServiceClient.unbindFromService(mServiceToken);
            mServiceToken = null;
        }
    }

    /**
     * 获取当前登录的用户
     *
     * @return CurrentUser
     */
    @Override
    public CurrentUser getCurrentUser() {
        // In a non-main process this first pulls a newer user from the service. In the main
        // process it only returns the cached field.
        refreshCurrentUserFromService();
        return mCurrentUser;
    }

    /**
     * 附上mac值
     *
     * @param iRequestDelegate IRequestDelegate 请求实例
     * @param isExpire         Mac是否允许过期
     * @return 格式化后的mac
     */
    @Override
    public String getMACContent(IRequestDelegate iRequestDelegate, boolean isExpire) {

        // Both sync steps run first so the signature uses the newest token any process knows
        // about. The DB step acts only for SSO in the main process, and the service step only
        // outside the main process.
        refreshCurrentUserFromDb();
        refreshCurrentUserFromService();


        final CurrentUser currentUser = getCurrentUser();

        // Without a user or token no Authorization can be built. Null is returned, and the private
        // overload then returns null as well.
        if (currentUser == null || currentUser.getMacToken() == null) {
            return null;
        }

        final String accessToken = currentUser.getMacToken().getAccessToken();
        // Estimated server time is the server time saved at login or last resync plus the time
        // elapsed since. Example: saved 1,000,000 ms, login stamp 5,000 ms and elapsedRealtime now
        // 8,000 ms give runTime 3,000 and a nonce time of 1,003,000.
        final long runTime = SystemClock.elapsedRealtime() - currentUser.getLoginTime();// 本次程序运行时间
        final long usenow = runTime + currentUser.getMacToken().getCurrentTime().getTime();// 当前的时间
        // Nonce is that estimated time, a colon and an 8-character random code, so two requests in
        // the same millisecond still get different nonces.
        final String nouce = usenow + ":" + UCUtil.generateMixRandomCode(8);
        final String host = iRequestDelegate.getHost();
        final String requestUri = iRequestDelegate.getURI();
        final String method = UCUtil.methodToString(iRequestDelegate.getMethod());

        final String mac = getMac(host, requestUri, method, nouce, currentUser.getMacToken().getMacKey());

        // The result is a JSON object with access_token, mac and nonce. The private overload and
        // copyTokenFormUc parse it back out by these keys.
        return String.format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", accessToken, mac, nouce);
    }

    protected String getMac(String host, String requestUri, String method, String nonce, String macKey) {
        // Signed content is nonce, method, URI and host, each followed by a newline, in that
        // order. Changing the order or the separators changes every MAC this class produces.
        final String content = nonce + "\n" + method + "\n" + requestUri + "\n" + host + "\n";
        final String output = encryptHMac256(content, macKey);
        return output;
    }


    /**
     * 进程之间的当前用户信息同步
     */
    private void refreshCurrentUserFromDb() {
        // Only the SSO main process re-reads the store on each signature, because with SSO the
        // store can be updated outside this object.
        if (mIsSso && mIsMainProcess) {
            final UCOCurrentUser userFromDB = mCurrentUserDao.get();

            final UCOCurrentUser currentUser = mCurrentUser;
            // The stored user replaces the in-memory one when there is none yet, or when both have
            // tokens whose server-time stamps differ; a changed stamp marks a refresh or resync. A
            // stored user without a token never replaces an existing one.
            if (userFromDB != null && (currentUser == null
                    || ((userFromDB.getMacToken() != null && currentUser.getMacToken() != null)
                    && userFromDB.getMacToken().getCurrentTime().getTime() != currentUser.getMacToken().getCurrentTime().getTime()))) {
                mCurrentUser = userFromDB;
            }
        }
    }

    /**
     * 进程之间的当前用户信息同步
     */
    private void refreshCurrentUserFromService() {
        // Runs on every getCurrentUser call outside the main process, so each of those calls may
        // be a cross-process query to the service.
        if (!mIsMainProcess) {
            final UCOCurrentUser currentUserFromService = UcServiceClient.getCurrentUser();
            // Uses the same swap rule as refreshCurrentUserFromDb: take the service user when none
            // is held, or when both token time stamps exist and differ.
            if (currentUserFromService != null
                    && (mCurrentUser == null || ((currentUserFromService.getMacToken() != null && mCurrentUser.getMacToken() != null)
                    && currentUserFromService.getMacToken().getCurrentTime().getTime() != mCurrentUser.getMacToken().getCurrentTime().getTime()))) {
                mCurrentUser = currentUserFromService;
            }

        }
    }

    /**
     * 刷新服务器时间
     *
     * @return 是否操作成功
     */
    @Override
    public boolean updateServerTime() throws AccountException {
        // The result stays false, so only the caller that actually fetched the time in this thread
        // returns true. Waiting callers and the non-main path return false.
        final boolean result = false;

        Logger.w(TAG, "更新服务器时间 start");
        if (mIsMainProcess) {
            // Without a user there is no token whose clock base needs correcting, so nothing is
            // fetched.
            if (getCurrentUser() == null) {
                return result;
            }

            // tryLock makes the fetch single-flight. The first caller performs it while concurrent
            // callers drop into the waiting branch below.
            if (mSyncLockToken.tryLock()) {
                Logger.w(TAG, "Token写锁定");
                try {
                    ClientResource cr = new ClientResource("${UCBaseUrl}server/time");
                    // The time request is sent without MAC auth. Signing it with a skewed clock is
                    // exactly what the AUTH_INVALID_TIMESTAMP handling is trying to recover from.
                    cr.setOptions(UCUtil.getNoAuthOption());
                    try {
                        Date serverTime = cr.get(new GetServerTimeResult.GetServerTimeConverter());
                        // The user may have been cleared while the request ran, so it is checked
                        // again. The new server time and a fresh elapsedRealtime stamp reset the
                        // clock base for getMACContent, and the save makes them visible to store
                        // readers.
                        if (mCurrentUser != null && mCurrentUser.getMacToken() != null) {
                            mCurrentUser.getMacToken().setCurrentTime(serverTime);
                            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
                            saveUserToDB(mCurrentUser, true);
                        }
                    } catch (ResourceException e) {
                        UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                        Logger.w(TAG, e.getMessage());
                        // The failure is reported with the trace id and rethrown as
                        // AccountException. The finally block below still releases the lock.
                        throw toAccountException(e);
                    }
                } finally {
                    Logger.w(TAG, "Token写解锁");
                    mSyncLockToken.unlock();
                }

                return true;
            } else {
                Logger.w(TAG, "更新服务器时间中，忽略本次调用");
                // Locking and unlocking at once just waits until the running fetch ends, so this
                // caller returns after the time is updated, but with false.
                mSyncLockToken.lock();
                mSyncLockToken.unlock();
            }
        } else {
            Logger.w(TAG, "非主进程通过服务更新服务器时间");

            // Non-main processes ask the service and block up to 10 seconds for either callback. A
            // timeout, an error callback or an interruption is only logged, and the method still
            // returns false.
            final CountDownLatch latch = new CountDownLatch(1);
            UcServiceClient.updateServerTime(new IUcCallback.Stub() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    latch.countDown();
                }
            });

            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, "UcServiceClient.updateServerTime： " + e.getMessage());
            }
            Logger.d(TAG, "非主进程通过服务更新服务器时间 结束 ");
        }
        Logger.w(TAG, "更新服务器时间 end");

        return result;
    }

    /**
     * Reformats the JSON from the public overload as a header value: a leading space, then MAC id,
     * nonce and mac in quotes. Example: token abc, nonce 5:q, mac m gives ` MAC
     * id="abc",nonce="5:q",mac="m"`. It returns null when there is no user or token, or the JSON
     * can't be parsed.
     */
    private String getMACContent(IRequestDelegate request) {
        String result = null;

        final String json = getMACContent(request, false);
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject jsonObject = new JSONObject(json);
                final String id = jsonObject.getString("access_token");
                final String mac = jsonObject.getString("mac");
                final String nonce = jsonObject.getString("nonce");

                result = " MAC id=\"" + id + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"";
            } catch (JSONException e) {
                Logger.w(TAG, "getMACContent:" + e.getMessage());
            }
        }

        return result;
    }

    private void initBeforeSendHandler() {
        if (mBeforeHandler == null) {
            mBeforeHandler = new IFinalBeforeSendHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void handle(
                        final IExtendedRequestDelegate iExtendedRequestDelegate) throws ResourceException {

                    // The field is read once into a local, so a concurrent clearLoginState can't
                    // null it between the check and its use below.
                    final CurrentUser user = mCurrentUser;
                    if (user == null) {
                        // Guest mode state and org name come from the base class. Guest requests
                        // get only an Orgname header, and only when guest mode is on and an org
                        // name is set.
                        if (mIsGuestMode) {
                            if (!TextUtils.isEmpty(mOrgName)) {
                                // 为游客模式添加Org
                                iExtendedRequestDelegate.setRequestHead("Orgname", mOrgName);
                            }
                        }
                    } else {
                        // 登录用户模式
                        final String author = getMACContent(iExtendedRequestDelegate);
                        // The MAC is computed per request, so each request carries a new nonce and
                        // the current estimate of server time.
                        iExtendedRequestDelegate.setRequestHead("Authorization", author);
                        // 附上UserAgent
                        final String userAgent = getUserAgent(iExtendedRequestDelegate.getHeaders());

                        // The user id in decimal text is Base64-encoded without line breaks and
                        // appended to the request's existing User-Agent. For example, user id 12
                        // becomes "MTI=".
                        iExtendedRequestDelegate.setRequestHead(USER_AGENT, ClientResourceUtils.appendUserAgent
                                (userAgent, Base64.encodeToString(String.valueOf(user.getUserId()).getBytes(), Base64.NO_WRAP)));
                    }
                }
            };
        }
    }

    private String getUserAgent(List<Header> headers) {
        String result = "";

        // With no headers or no match the result is an empty string. If several User-Agent headers
        // exist, the last one wins.
        if (headers != null) {
            for (final Header header : headers) {
                if (StringUtils.equalsIgnoreCase(header.getName(), USER_AGENT)) {
                    result = header.getValue();
                }
            }
        }

        return result;
    }

    private void initErrorHandler() {
        if (mErrorHandler == null) {
            mErrorHandler = new ErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public int handle(IRequestDelegate request, ResourceException e) {
                    boolean retry = false;

                    final ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
                    // Only errors carrying a server code are handled. Any other error returns 0
                    // without retrying or changing state.
                    if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getCode())) {
                        final CurrentUser user = mCurrentUser;
                        if (user == null) {
                            // With no user, only GUEST_ACCESS_DENIED in guest mode reaches the
                            // guest listener. This branch never requests a retry, and listener
                            // exceptions are caught so the handler always returns.
                            if (mIsGuestMode && errorInfo.getCode().equals(Code.GUEST_ACCESS_DENIED.getCode())) {
                                if (mOnGuestListener != null) {
                                    Logger.d(TAG, "onGuestAccessDenied start");
                                    final long t = System.currentTimeMillis();
                                    try {
                                        mOnGuestListener.onGuestAccessDenied();
                                    } catch (Exception e1) {
                                        Logger.e(TAG, "onGuestAccessDenied error" + e1.getMessage());
                                    }
                                    Logger.d(TAG, "onGuestAccessDenied end, time=" + (System.currentTimeMillis() - t) + "ms");
                                }
                            }
                        } else {
                            // 登录用户模式
                            if (errorInfo.getCode().equals(Code.AUTH_TOKEN_EXPIRED.getCode())) {
                                // An expired token is refreshed and the request re-signed, unless
                                // the failing request is the refresh call itself. A retry would
                                // repeat the same failure, so the login is dropped and listeners
                                // are told.
                                if (!request.getURI().contains("/actions/refresh?persist=1")) {
                                    try {
                                        // 刷新Token
                                        refreshToken();
                                        // 获取MAC
                                        final String author = getMACContent(request);
                                        request.setRequestHead("Authorization", author);
                                        retry = true;
                                    } catch (AccountException ex) {
                                        // A failed refresh leaves retry false, so the original
                                        // error reaches the caller.
                                        Logger.w(TAG, "ErrorHandler.handle:" + ex.getErrorMessage());
                                    }
                                } else {
                                    doInvalidToken();
                                }
                            } else if (errorInfo.getCode().equals(Code.AUTH_INVALID_TIMESTAMP.getCode())) {
                                // 当时间不正确的情况下，刷新服务器时间后重新计算MAC
                                try {
                                    // 更新服务器时间
                                    updateServerTime();
                                    // 获取MAC
                                    final String author = getMACContent(request);
                                    request.setRequestHead("Authorization", author);
                                    retry = true;
                                } catch (AccountException ex) {
                                    Logger.w(TAG, "ErrorHandler.handle:" + ex.getErrorMessage());
                                }
                            } else if (errorInfo.getCode().equals(Code.AUTH_INVALID_TOKEN.getCode())) {
                                doInvalidToken();
                            } else if (errorInfo.getCode().equals(Code.AUTH_UNAVAILABLE_TOKEN.getCode())) {
                                // The check uses <=, so retries continue while the count goes from
                                // 0 to 50. That is 51 retries, and the 52nd occurrence resets the
                                // count and invalidates the login. The count is reset only here,
                                // so it builds up across requests.
                                if (mAuthUnavailableTokenCount <= MAX_AUTH_UNAVAILABLE_TOKEN_COUNT) {
                                    mAuthUnavailableTokenCount += 1;
                                    Logger.w(TAG, "AUTH_UNAVAILABLE_TOKEN次数：" + mAuthUnavailableTokenCount);
                                    retry = true;
                                } else {
                                    Logger.w(TAG, "AUTH_UNAVAILABLE_TOKEN次数：" + mAuthUnavailableTokenCount + "，超过"
                                            + MAX_AUTH_UNAVAILABLE_TOKEN_COUNT + ",通知Token失效");
                                    mAuthUnavailableTokenCount = 0;
                                    doInvalidToken();
                                }
                            }
                        }
                    }
                    // Returns 1 when a retry has been set up and 0 otherwise.
                    return retry ? 1 : 0;
                }
            };
        }
    }

    private void doInvalidToken() {
        // The login is cleared before the listener runs, so the listener already sees no current
        // user. A throwing listener is logged and swallowed, and the call is timed for the log.
        clearLogin();
        if (mOnInvalidTokenListener != null) {
            Logger.d(TAG, "onInvalidToken start");
            final long t = System.currentTimeMillis();
            try {
                mOnInvalidTokenListener.onInvalidToken();
            } catch (Exception e1) {
                Logger.e(TAG, "onInvalidToken error" + e1.getMessage());
            }
            Logger.d(TAG, "onInvalidToken end, time=" + (System.currentTimeMillis() - t) + "ms");
        }
    }

    private static boolean isSSOAppInstalled(final Context context, final String action) {
        // True when at least one activity resolves the action under MATCH_DEFAULT_ONLY, that is,
        // one that accepts implicit intents in the default category.
        final PackageManager pm = context.getPackageManager();
        final Intent intent = new Intent(action);
        final List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    private static String encryptHMac256(String content, String key) {
        // Any failure, such as a null key throwing inside getBytes, is caught and logged, so
        // callers receive an empty string instead of an exception.
        String resultString = "";

        try {
            final SecretKey secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            final Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            try {
                // A 32-byte HMAC-SHA256 encodes to 44 Base64 characters. DEFAULT adds a trailing
                // newline, which trim removes. Key and content bytes use the platform default
                // charset.
                resultString = Base64.encodeToString(mac.doFinal(content.getBytes()), Base64.DEFAULT).trim();
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }

        return resultString;
    }

    /**
     * 把用户对象存入数据库
     *
     * @param userObj       User对象
     * @param isCurrentUser 用户是不是当前用户
     */
    @Deprecated
    public void saveUserToDB(UCOCurrentUser userObj, boolean isCurrentUser) {
        // Only the main process writes, so callers in other processes can call this freely and
        // nothing is stored.
        if (userObj != null && mIsMainProcess) {
            mCurrentUserDao.save(userObj);
        }
    }

    /**
     * @param userId ,本地用户id
     */
    private void deleteUserFromDB(long userId) {
        if (mIsMainProcess) {
            // Deletion is also limited to the main process, so other processes keep the stored
            // copy.
            mCurrentUserDao.delete(userId);
        }
    }

    /**
     * 从本地数据库里查询是否存在当前用户
     */
    @Deprecated
    public void initCurrentUserFromDBIfExisted() {
        if (mIsMainProcess) {
            // The in-memory user is replaced with whatever the store returns, including null. An
            // empty store therefore clears the in-memory user.
            mCurrentUser = mCurrentUserDao.get();
        }
    }

    /**
     * 功能描述 清除用户登录信息
     *
     */
    @Override
    @Deprecated
    public void clearLogin() {
        // The flag is passed as true to the overload below.
        this.clearLogin(true);
    }

    @Override
    @Deprecated
    public void logout(final Context ctx, final boolean sendLogoutSuccessBroadcast) throws AccountException {
        // Does nothing when nobody is logged in. The server token is deleted first and local state
        // is cleared only if that succeeds, so a network failure throws AccountException and
        // leaves the user logged in.
        if (mCurrentUser != null) {
            String url = "${UCBaseUrl}tokens/" + mCurrentUser.getMacToken().getAccessToken();
            ClientResource cr = new ClientResource(url);
            try {
                cr.delete();
                clearLogin(sendLogoutSuccessBroadcast);
                UCDaoFactory.getInstance().withSynchronized(false);
            } catch (ResourceException e) {
                UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
    }

    @Override
    public void logoutForce() {
        if (mCurrentUser != null) {
            // The URL is captured before clearing, because mCurrentUser is null afterwards. Local
            // logout happens right away, while the server delete runs later on the network
            // executor.
            final String url = "${UCBaseUrl}tokens/" + mCurrentUser.getMacToken().getAccessToken();
            clearLogin(false);
            UCDaoFactory.getInstance().withSynchronized(false);
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    final ClientResource cr = new ClientResource(url);
                    try {
                        cr.delete();
                    } catch (ResourceException e) {
                        // A failed server delete is only reported and logged. The caller never
                        // learns of it, since the local state is already gone.
                        UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                        Logger.w(TAG, e.getMessage());
                    }
                }
            });
        }
    }

    @Deprecated
    @Override
    public void clearLogin(boolean sendLogoutSuccessBroadcast) {
        // The store entry is removed by the current id before the field is nulled, because
        // getCurrentUserId still needs the user at that point.
        if (mCurrentUser != null) {
            deleteUserFromDB(getCurrentUserId());
        }

        clearLoginState();
    }

    @Deprecated
    @Override
    public void clearLoginState() {
        // Clears memory only. The stored copy remains, so a later initCurrentUserFromDBIfExisted
        // in the main process would restore the user.
        mCurrentUser = null;
    }

    @Deprecated
    @Override
    public boolean validateToken(String token) throws AccountException {
        // Returns false without a request when the token, user or MacToken is missing. Otherwise
        // it returns true only after a successful POST, because a failure throws.
        final boolean result = token != null && mCurrentUser != null && mCurrentUser.getMacToken() != null;

        if (result) {
            final String uri = "${UCBaseUrl}tokens/" + token + "/actions/valid";
            final ClientResource cr = new ClientResource(uri);
            cr.setOptions(UCUtil.getNoAuthOption());
            final String apiUrl = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
            // The nonce uses the saved server time directly, without the elapsed-time offset that
            // getMACContent adds.
            final String nouce = (mCurrentUser.getMacToken().getCurrentTime().getTime() + ":"
                    + UCUtil.generateMixRandomCode(8));
            final String host = Uri.parse(apiUrl).getAuthority();
            // The MAC covers POST, the configured UC base URL as URI and its authority as host, in
            // the same nonce, method, URI, host order as getMac. The body repeats those values so
            // they can be checked against the MAC.
            final String content = nouce + "\n" + "POST" + "\n" + apiUrl + "\n" + host + "\n";
            final String mac = encryptHMac256(content, mCurrentUser.getMacToken().getMacKey());
            final String body = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}", mac,
                    nouce, "POST", apiUrl, host);

            try {
                cr.post(body);
            } catch (ResourceException e) {
                UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }

        return result;
    }

    @Override
    public boolean refreshToken() throws AccountException {
        Logger.w(TAG, "刷新accessToken start");
        if (mIsMainProcess) {
            // 当前用户及refresh token均存在时才刷新
            final CurrentUser currentUser = getCurrentUser();
            // A refresh needs a current user with a non-empty refresh token. Otherwise nothing is
            // sent and false is returned.
            if (currentUser != null && currentUser.getMacToken() != null
                    && !TextUtils.isEmpty(currentUser.getMacToken().getRefreshToken())) {
                // Single-flight like updateServerTime: the first caller refreshes and concurrent
                // callers wait below, then return false.
                if (mSyncLockToken.tryLock()) {
                    Logger.w(TAG, "Token写锁定");
                    try {
                        // refresh token存在
                        final String refreshToken = ((UCOCurrentUser) currentUser).getMacToken().getRefreshToken();
                        // The refresh token goes in the path and the request is unauthenticated.
                        // The error handler recognises this URI, so an expired-token error here
                        // drops the login instead of refreshing again.
                        final String url = "${UCBaseUrl}tokens/" + refreshToken + "/actions/refresh?persist=1";
                        final ClientResource cr = new ClientResource(url);
                        cr.setOptions(UCUtil.getNoAuthOption());
                        UCUtil.addUcColl(cr);
                        try {
                            final LoginResult loginResult = cr.post(null, new LoginResult.LoginResultConverter());
                            // Every token field comes from the refresh response. The user id,
                            // passport and association list of the user object are kept.
                            final MacToken token = new MacToken();
                            token.setAccessToken(loginResult.getAccessToken());
                            token.setRefreshToken(loginResult.getRefreshToken());
                            token.setExpireAt(loginResult.getExpireAt());
                            token.setMacKey(loginResult.getMacKey());
                            token.setMacAlgorithm(loginResult.getMacAlgorithm());
                            token.setCurrentTime(loginResult.getServerTime());
                            ((UCOCurrentUser) currentUser).setMacToken(token);
                            // The new token is saved before the old refresh token is deleted, so
                            // it is persisted even if that delete fails.
                            saveUserToDB((UCOCurrentUser) currentUser, true);
                            // 删除之前的RefreshToken
                            deleteRefreshToken(refreshToken);
                            Logger.w(TAG, "刷新accessToken end");
                        } catch (ResourceException e) {
                            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                            Logger.w(TAG, "refreshToken error:" + e.getMessage());
                            throw toAccountException(e);
                        }
                    } finally {
                        Logger.w(TAG, "Token写解锁");
                        mSyncLockToken.unlock();
                    }
                    // Only the thread that actually refreshed returns true.
                    return true;
                } else {
                    Logger.w(TAG, "token正在刷新中，忽略本次调用");
                    mSyncLockToken.lock();
                    mSyncLockToken.unlock();
                }
            }
        } else {
            Logger.w(TAG, "非主进程通过服务刷新accessToken ");
            // Non-main processes delegate to the service and wait up to 10 seconds. Any outcome,
            // timeout or interruption returns false, and the new token arrives on the next service
            // sync.
            final CountDownLatch latch = new CountDownLatch(1);

            UcServiceClient.refreshToken(new IUcCallback.Stub() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    latch.countDown();
                }
            });

            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, "UcServiceClient.refreshToken： " + e.getMessage());
            }

            Logger.d(TAG, "非主进程通过服务刷新accessToken 结束 ");
        }

        Logger.w(TAG, "刷新accessToken end");
        return false;
    }

    private void deleteRefreshToken(String refreshToken) {
        // The token is bound into the ${refresh_token} placeholder with a single retry attempt. A
        // failure is only logged, since the new token is already saved and in use.
        final String url = "${UCBaseUrl}refresh_tokens/${refresh_token}";
        final ClientResource cr = new ClientResource(url);
        cr.setOptions(UCUtil.getNoAuthOption());
        try {
            cr.setRetryAttempts(1);
            cr.bindArgument("refresh_token", refreshToken);
            cr.delete();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "删除RefreshToken失败，不影响使用" + e.getMessage());
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode,
                                     String sessionId, String identifyCode, String tId) throws AccountException {
        // SMS sending is delegated to the proxy with all arguments unchanged.
        return getUCManagerProxy().sendSMSCodeToUser(mobile, orgName, type, countryCode, sessionId, identifyCode, tId);
    }

    @Override
    public User registerUser(String mobile, String password, String smsCode, String orgName, String realm,
                             String userName, String nickName, long nodeId, String mobileCc) throws IllegalArgumentException, AccountException {
        // Mobile, password and SMS code are required. The password is encrypted by the proxy
        // before it goes into the request map.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        password = getUCManagerProxy().encrypt(password);
        Map<String, Object> stringObjectMap = getRegisterParamMap(mobile, password, smsCode, orgName, realm,
                userName, nickName, nodeId, mobileCc);
        return registerUser(stringObjectMap);
    }

    @NonNull
    private Map<String, Object> getRegisterParamMap(String mobile, String password, String smsCode, String orgName,
                                                    String realm, String userName, String nickName, long nodeId, String mobileCc) {
        // The three required keys are always present. Optional strings are added only when
        // non-empty, and node_id only when positive. Example: nodeId 0 with every optional string
        // empty gives just mobile, password and mobile_code.
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("mobile", mobile);
        stringObjectMap.put("password", password);
        stringObjectMap.put("mobile_code", smsCode);
        if (!TextUtils.isEmpty(orgName)) {
            stringObjectMap.put("org_name", orgName);
        }
        if (!TextUtils.isEmpty(realm)) {
            stringObjectMap.put("realm", realm);
        }
        if (!TextUtils.isEmpty(userName)) {
            stringObjectMap.put("user_name", userName);
        }
        if (!TextUtils.isEmpty(nickName)) {
            stringObjectMap.put("nick_name", nickName);
        }
        if (nodeId > 0) {
            stringObjectMap.put("node_id", nodeId);
        }
        if (!TextUtils.isEmpty(mobileCc)) {
            stringObjectMap.put("country_code", mobileCc);
        }
        return stringObjectMap;
    }

    @Override
    public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        // Registration without auto login, so the current user is not changed here.
        return getUCManagerProxy().registerUser(params);
    }

    @Override
    public void registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        // Empty session id and key mean no session_id field and no decryption of the response.
        registerUserByMobile(params, "", "");
    }

    private void registerUserByMobile(Map<String, Object> params, String sessionId, String sessionKey) throws IllegalArgumentException, AccountException {
        // session_id is written into the caller's map, which is therefore changed in place.
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("session_id", sessionId);
        }
        // The proxy returns raw response text, which is parsed here into a LoginResult.
        String lr = getUCManagerProxy().registerUserByMobile(params);
        LoginResult loginResult = new LoginResult.LoginResultConverter().toObject(lr);

        try {
            // Decryption errors are logged and the conversion still runs with the fields as they
            // are.
            decryptLoginResult(loginResult, sessionKey);
        } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | InvalidKeySpecException
                | BadPaddingException | IllegalBlockSizeException e) {
            Logger.w(TAG, "registerUserByMobile:" + e.getMessage());
        }

        // A successful registration logs the new user in and saves it as current.
        convertLoginResultToCurUser(loginResult, null, null);
    }

    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName,
                                     String realm, String userName, String nickName, long nodeId, String mobileCc) throws IllegalArgumentException, AccountException {
        // Same required fields as registerUser. Here the encrypted password feeds a registration
        // that also logs the user in.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        password = getUCManagerProxy().encrypt(password);
        Map<String, Object> stringObjectMap = getRegisterParamMap(mobile, password, smsCode, orgName, realm,
                userName, nickName, nodeId, mobileCc);

        registerUserByMobile(stringObjectMap);
    }

    @Override
    public void registerUserByMobile(String mobile, String password, String smsCode, String orgName, String realm,
                                     String userName, String nickName, long nodeId, String mobileCc, String sessionId, String sessionKey)
            throws IllegalArgumentException, AccountException {
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        // With a session, the mobile and the proxy-encrypted password are DES-encrypted under the
        // session key. The SMS code and the optional fields are sent as given.
        mobile = DesUtil.encryptNoException(sessionKey, mobile);
        password = DesUtil.encryptNoException(sessionKey, getUCManagerProxy().encrypt(password));
        Map<String, Object> stringObjectMap = getRegisterParamMap(mobile, password, smsCode, orgName, realm,
                userName, nickName, nodeId, mobileCc);

        // The session key is passed on so the response's encrypted fields can be decrypted with
        // it.
        registerUserByMobile(stringObjectMap, sessionId, sessionKey);
    }

    @Override
    public void setBaseUrl(String baseUrl) {
        // UCBaseUrl is overwritten unconditionally, so every ${UCBaseUrl} request built afterwards
        // uses the new value.
        GlobalHttpConfig.bindArgument("UCBaseUrl", baseUrl);
    }

    @Deprecated
    @Override
    public void setEnv(UCEnv env) {
        // Sets all three base URLs with the same version suffixes as the constructor.
        this.setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
        this.setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        this.setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    @Deprecated
    @Override
    public void setUcEnv(UCEnv env) {
        // Changes only the UC base URL. The session and content URLs keep their current values.
        this.setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
    }

    @Override
    @Deprecated
    public UCEnv getEnv() {
        // Compares the bound base URL with each environment's server URL in a fixed order and
        // returns the first match found by containment. It returns null when nothing is bound or
        // nothing matches, and the order decides the result if one URL contains another.
        final Object oBaseUrl = GlobalHttpConfig.getArgument("UCBaseUrl");
        if (oBaseUrl != null) {
            final String baseUrl = String.valueOf(oBaseUrl);
            if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.Product))) {
                return UCEnv.Product;
            } else if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.Development))) {
                return UCEnv.Development;
            } else if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.Test))) {
                return UCEnv.Test;
            } else if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.QA))) {
                return UCEnv.QA;
            } else if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.PreProduct))) {
                return UCEnv.PreProduct;
            } else if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.AWS))) {
                return UCEnv.AWS;
            } else if (baseUrl.contains(MAFUri.getUcServerUrl(UCEnv.PartyHome))) {
                return UCEnv.PartyHome;
            }
        }
        return null;
    }

    @Deprecated
    @Override
    public void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        Logger.i(TAG, "注册Token失效监听：" + onInvalidTokenListener);
        // There is one listener slot. A new non-null listener replaces the old one with a warning,
        // and null is rejected with a log.
        if (onInvalidTokenListener != null) {
            if (mOnInvalidTokenListener != null) {
                Logger.w(TAG, "原Token失效监听被覆盖");
            }
            mOnInvalidTokenListener = onInvalidTokenListener;
        } else {
            Logger.w(TAG, "监听不可为空");
        }
    }

    @Override
    public void registerInvalidTokenListener(String name, OnInvalidTokenListener onInvalidTokenListener) {
        Logger.w(TAG, name + "注册Token失效监听");
        // The name is only checked for emptiness and is not stored, so the listener still lands in
        // the single shared slot.
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG, "Token失效监听注册名不能为空，注册失败");
        } else {
            registerInvalidTokenListener(onInvalidTokenListener);
        }
    }

    @Deprecated
    @Override
    public void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        // Clears the slot whatever listener is passed in.
        mOnInvalidTokenListener = null;
    }

    @Override
    public void unregisterInvalidTokenListener(String name) {
        Logger.i(TAG, name + "取消注册Token失效监听");
        // Any non-empty name clears the single listener, including one registered under a
        // different name.
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG, "Token失效监听注册名不能为空，取消注册失败");
        } else {
            mOnInvalidTokenListener = null;
        }
    }

    @Deprecated
    @Override
    public String getCsDownPreHostAgent() {
        return csDownPreHostAgent;
    }

    @Deprecated
    @Override
    public void setCsDownPreHostAgent(final String who, final String preHostAgent) {
        // Empty values are ignored, so callers can't reset the stored agent.
        if (!TextUtils.isEmpty(preHostAgent)) {
            Logger.w(TAG, "setCsDownPreHostAgent who " + who + " 值是 " + preHostAgent);
            csDownPreHostAgent = preHostAgent;
        }
    }

    @Override
    public void clearCache() {
        // Clears both the list and the detail caches for organisations, organisation nodes and
        // users.
        new OrganizationCacheDao().clearListCache();
        new OrganizationCacheDao().clearDetailCache();
        new OrgNodeCacheDao().clearListCache();
        new OrgNodeCacheDao().clearDetailCache();
        new UserCacheDao().clearListCache();
        new UserCacheDao().clearDetailCache();
    }

    /**
     * Single guest-listener slot, read by the error handler when a guest request is denied.
     */
    private OnGuestListener mOnGuestListener;

    @Override
    public void registerGuestListener(String name, OnGuestListener onGuestListener) {
        LogHandler.d(TAG, name + " 注册游客模式监听");
        // Same rules as token listeners: the name must be non-empty, the listener non-null, and a
        // newer listener replaces an older one.
        if (TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，注册失败");
        } else {
            if (onGuestListener != null) {
                if (mOnGuestListener != null) {
                    LogHandler.d(TAG, "原游客模式监听被覆盖");
                }
                mOnGuestListener = onGuestListener;
            } else {
                LogHandler.e(TAG, "监听不可为空，注册失败");
            }
        }
    }

    @Override
    public void unregisterGuestListener(String name) {
        LogHandler.d(TAG, name + " 取消注册游客模式监听");
        if (TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，取消注册失败");
        } else {
            // Any non-empty name clears the slot.
            mOnGuestListener = null;
        }
    }

    @Deprecated
    @Override
    public boolean isloginThirdPlatform() {
        // Calls getCurrentUser up to three times, and outside the main process each call may query
        // the service again.
        return getCurrentUser() != null
                && getCurrentUser().getThirdLoginParam() != null
                && !TextUtils.isEmpty(getCurrentUser().getThirdLoginParam().getPlatformType());
    }

    @Override
    public void loginThirdPlatform(final String orgName, final long nodeId, final String openId, final String appId,
                                   final String sourcePlat, final String accessToken, final LoginCallback callback) {
        // extraInfo holds org_name when it is non-empty and node_id when it is non-negative, and
        // stays an empty string if neither applies. Example: empty org and nodeId -1 give "",
        // while nodeId 5 gives {"node_id":5}. Unlike registration, nodeId 0 is included.
        String extraInfo = "";

        try {
            JSONObject jsonObject = new JSONObject();
            if (!TextUtils.isEmpty(orgName)) {
                jsonObject.put("org_name", orgName);
            }
            if (nodeId >= 0) {
                jsonObject.put("node_id", nodeId);
            }

            if (jsonObject.length() >= 1) {
                extraInfo = jsonObject.toString();
            }
        } catch (JSONException e) {
            Logger.w(TAG, "loginThirdPlatform:" + e.getMessage());
        }
        loginThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken, callback);
    }

    @Override
    public void loginThirdPlatformToUc(final String extraInfo, final String openId, final String appId, final String sourcePlat,
                                       final String accessToken, final LoginCallback callback) {
        // Runs the synchronous third-party login on the network executor and returns the caught
        // exception or null, which onPostExecute maps to the callback.
        new AsyncTask<Void, Integer, ResourceException>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected ResourceException doInBackground(Void... params) {
                ResourceException exception = null;

                try {
                    loginThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken);
                } catch (ResourceException e) {
                    exception = e;
                    Logger.w(TAG, e.getMessage());
                }

                return exception;
            }

            @Override
            protected void onPostExecute(ResourceException result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(toAccountException(result));
                    }
                }
            }

        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());

    }

    @WorkerThread
    @Override
    public void loginThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken) throws ResourceException {
        // Device identifier, type and model are always sent with the open id, app id, platform and
        // third-party token.
        final StringBuilder body = new StringBuilder();
        final IThirdPlatformLoginInfo loginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                .setUserID(openId)
                .setAccessToken(accessToken)
                .build();
        final IThirdLoginParam loginParam = new ThirdLoginParam.LoginParamBuilder()
                .setAppKey(appId)
                .setPlatFormType(sourcePlat)
                .build();
        body.append(String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"imei\":\"%s" +
                "\",\"device_type\":\"android\",\"device_desc\":\"%s\"", openId, appId, sourcePlat, accessToken, Tools
                .getUniqueIdentification(AppContextUtils.getContext()), Build.MODEL));
        if (!TextUtils.isEmpty(extraInfo)) {
            body.append(",");
            // extraInfo must be a JSON object text. Its outer braces are stripped and its members
            // spliced in before the closing brace. Example: {"node_id":5} appends ,"node_id":5.
            body.append(extraInfo.substring(1, extraInfo.length() - 1));
        }
        body.append("}");

        LoginResult loginResult;
        Login login = new ThirdLoginImpl();
        // No login options are passed, so the implementation uses its defaults.
        loginResult = login.login(body.toString(), null);
        // The third-party user id, token, app key and platform are attached to the current user,
        // which isloginThirdPlatform later reads.
        convertLoginResultToCurUser(loginResult, loginInfo, loginParam);
    }


    @Override
    public void bindThirdPlatformToUc(final String extraInfo, final String openId, final String appId,
                                      final String sourcePlat, final String accessToken, final LoginCallback callback) {
        // Async wrapper like loginThirdPlatformToUc. Failures go to the callback without being
        // logged here.
        new AsyncTask<Void, Integer, ResourceException>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected ResourceException doInBackground(Void... params) {
                ResourceException exception = null;

                try {
                    bindThirdPlatformToUc(extraInfo, openId, appId, sourcePlat, accessToken);
                } catch (ResourceException e) {
                    exception = e;
                }

                return exception;
            }

            @Override
            protected void onPostExecute(ResourceException result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(toAccountException(result));
                    }
                }
            }

        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    @WorkerThread
    @Override
    public void bindThirdPlatformToUc(String extraInfo, String openId, String appId, String sourcePlat, String accessToken) throws ResourceException {

        final StringBuilder body = new StringBuilder();


        // Same body splicing as the login form, but without device fields.
        body.append(String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\""
                , openId, appId, sourcePlat, accessToken));
        if (!TextUtils.isEmpty(extraInfo)) {
            body.append(",");
            body.append(extraInfo.substring(1, extraInfo.length() - 1));
        }
        body.append("}");

        final ClientResource cr = new ClientResource("${UCBaseUrl}users/${user_id}/third_users");
        // The current user's id is bound into the path, so a user should be logged in before
        // binding.
        cr.bindArgument("user_id", getCurrentUserId());
        cr.addField(body.toString());

        try {
            cr.post();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "bindThirdPlatformToUc:" + e.getMessage());
            throw e;
        }
    }

    @Override
    public void setCurrentUser(long uid) throws AccountException {

        // Asks the proxy to switch accounts. The returned login updates the existing user object
        // in place, with its new id and token, and saves it.
        try {
            Logger.d(TAG, "切换当前用户, uid=" + uid);
            LoginResult loginResult = getUCManagerProxy().setCurrentUser(uid);
            convertLoginResultToCurUser(loginResult, null, null);
            UCDaoFactory.getInstance().withSynchronized(false);
        } catch (ResourceException e) {
            Logger.w(TAG, "setCurrentUser:" + e.getMessage());
            // The ResourceException's status and error info are carried into the AccountException.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }

    }

    @Override
    public UCManagerProxy getUCManagerProxy() {
        // Created lazily on first use. A proxy set through setUCManagerProxy replaces it, and
        // setting null makes the next call create a default again.
        if (mUCManagerProxy == null) {
            //初始化此对象
            mUCManagerProxy = new UCManagerProxyImpl();
        }
        return mUCManagerProxy;
    }

    @Override
    public void setUCManagerProxy(UCManagerProxy ucManagerProxy) {

        Logger.w(TAG, "设置UcManager方法代理类， 方法栈如下：");
        //打印栈信息
        Logger.w(TAG, Log.getStackTraceString(new Throwable()));

        this.mUCManagerProxy = ucManagerProxy;
    }

    @Override
    public SessionResult getSession(int ucSessionType, String orgName) throws ResourceException {
        // Session type, device id and optional org name go as fields, with one retry attempt. The
        // response is parsed into SessionResult.
        String url = "${UCBaseUrl}session";
        ClientResource cr = new ClientResource(url);
        cr.addField("session_type", String.valueOf(ucSessionType));
        cr.addField("device_id", DeviceInfoUtil.getUcDeviceId());
        if (!TextUtils.isEmpty(orgName)) {
            cr.addField("org_name", orgName);
        }
        cr.setRetryAttempts(1);

        try {
            return cr.post(SessionResult.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public String getIdentifyCodeUri(String sessionId) {
        // Only builds the URI with the session id bound. No request is sent.
        final ClientResource clientResource = new ClientResource("${UCBaseUrl}" +
                "sessions/${session_id}/identify_code");
        clientResource.bindArgument("session_id", sessionId);
        return clientResource.getURI();
    }

    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName, long nodeId,
                                    @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        // auto_login=true makes the response a login, which becomes the current user after
        // decryption.
        final ClientResource clientResource = new ClientResource("${UCBaseUrl}emails/actions/register?auto_login=true");
        try {
            // Email and proxy-encrypted password are DES-encrypted under the session key, and the
            // session id goes alongside so the key can be matched to it.
            clientResource.addField("email", DesUtil.encrypt(sessionKey, email));
            clientResource.addField("password", DesUtil.encrypt(sessionKey, getUCManagerProxy().encrypt(password)));
            clientResource.addField("session_id", sessionId);
            if (!TextUtils.isEmpty(orgName)) {
                clientResource.addField("org_name", orgName);
            }

            if (nodeId > 0) {
                clientResource.addField("node_id", String.valueOf(nodeId));
            }

            String appName = UCUtil.getApplicationName(AppContextUtils.getContext());
            clientResource.addField("app_name", appName);

            clientResource.addField("app_id", AppContextUtils.getContext().getPackageName());

            UCUtil.addUcColl(clientResource);
            final LoginResult loginResult = clientResource.post(new LoginResult.LoginResultConverter());
            decryptLoginResult(loginResult, sessionKey);
            convertLoginResultToCurUser(loginResult, null, null);
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException
                | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public void resetPasswordByEmail(@NonNull String email, @NonNull String orgName, @NonNull String sessionId,
                                     @NonNull String sessionKey) throws ResourceException {
        // Sends the DES-encrypted email with session id and org name as a PUT.
        final ClientResource clientResource = new ClientResource("${UCBaseUrl}emails/password/actions/reset");

        try {
            clientResource.addField("email", DesUtil.encrypt(sessionKey, email));
            clientResource.addField("session_id", sessionId);
            clientResource.addField("org_name", orgName);
            clientResource.put();
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException
                | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public void copyToken() throws ResourceException {
        // The shared-store user is made current for a moment so copyTokenFormUc signs the clone
        // request with its token. The previous user is restored when no result comes back.
        UcShareTokenDao ucShareTokenDao = new UcShareTokenDao();
        final UCOCurrentUser shareUser = ucShareTokenDao.get();
        if(shareUser != null){
            final UCOCurrentUser previousUser = mCurrentUser;
            mCurrentUser = shareUser;
            LoginResult result = copyTokenFormUc();
            if (result == null) {
                mCurrentUser = previousUser;
                return;
            }
            // On success the shared user, now carrying the cloned token, stays current and is
            // saved.
            MacToken token = new MacToken();
            token.setAccessToken(result.getAccessToken());
            token.setRefreshToken(result.getRefreshToken());
            token.setExpireAt(result.getExpireAt());
            token.setMacKey(result.getMacKey());
            token.setMacAlgorithm(result.getMacAlgorithm());
            token.setCurrentTime(result.getServerTime());
            mCurrentUser.setMacToken(token);
            saveUserToDB(mCurrentUser, true);
        }
    }

    @Override
    public boolean hadShareToken() {
        UcShareTokenDao ucShareTokenDao = new UcShareTokenDao();
        // True whenever the shared-token store holds a user. No request is made.
        return ucShareTokenDao.get() != null;
    }

    protected LoginResult copyTokenFormUc() throws ResourceException {
        Logger.w(TAG, "copyTokenFormUC start");
        LoginResult result = null;

        // Only the main process clones, and only with a current token. Otherwise null is returned.
        if (mIsMainProcess && getCurrentUser() != null && getCurrentUser().getMacToken() != null) {
            final String token = getCurrentUser().getMacToken().getAccessToken();
            final String url = "${UCBaseUrl}tokens/" + token + "/actions/clone";
            ClientResource cr = new ClientResource(url);
            UCUtil.addUcColl(cr);
            // The request delegate supplies the host and URI that getMACContent signs. The same
            // mac, nonce, method, URI and host are then sent as body fields.
            IRequestDelegate requestDelegate = new RequestDelegateImpl(cr, 1);
            String json = getMACContent(requestDelegate, false);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String mac = jsonObject.getString("mac");
                    String nonce = jsonObject.getString("nonce");
                    cr.addField("mac", mac);
                    cr.addField("nonce", nonce);
                    cr.addField("http_method", "POST");
                    cr.addField("request_uri", requestDelegate.getURI());
                    cr.addField("host", requestDelegate.getHost());
                    result = (LoginResult) cr.post(new LoginResult.LoginResultConverter());
                    Logger.w(TAG, "copyTokenFormUC end");
                } catch (ResourceException e) {
                    UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                    Logger.w(TAG, "copyTokenFormUC error:" + e.getMessage());
                    throw e;
                } catch (JSONException e) {
                    // A JSON error is logged and leaves the result null, so copyToken restores the
                    // previous user.
                    Logger.w(TAG, "copyTokenFormUC:" + e.getMessage());
                }
            }
        }
        return result;
    }

    private LoginResult copyTokenFormUc(@NonNull String json) throws ResourceException, JSONException {
        Logger.w(TAG, "copyTokenFormUC start");
        String traceId = "";
        try {
            // Here the access token, mac and nonce all come from the given JSON instead of the
            // current user, and the Authorization header is built by hand from them.
            final JSONObject jsonObject = new JSONObject(json);
            String mac = jsonObject.getString("mac");
            String nonce = jsonObject.getString("nonce");
            String token = jsonObject.getString("access_token");
            final String url = "${UCBaseUrl}tokens/" + token + "/actions/clone";
            ClientResource cr = new ClientResource(url);
            // The trace id is taken right away so the catch block can report it even though cr is
            // scoped inside the try.
            traceId = cr.getTraceId();
            UCUtil.addUcColl(cr);
            cr.setOptions(UCUtil.getNoAuthOption());
            cr.addHeader("Authorization", " MAC id=\"" + token + "\",nonce=\"" + nonce + "\",mac=\""
                    + mac + "\"");
            IRequestDelegate requestDelegate = new RequestDelegateImpl(cr, 1);
            cr.addField("mac", mac);
            cr.addField("nonce", nonce);
            cr.addField("http_method", "POST");
            cr.addField("request_uri", requestDelegate.getURI());
            cr.addField("host", requestDelegate.getHost());
            final LoginResult result = cr.post(new LoginResult.LoginResultConverter());
            Logger.w(TAG, "copyTokenFormUC end");
            return result;
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(traceId, e);
            Logger.w(TAG, "copyTokenFormUC error:" + e.getMessage());
            throw e;
        } catch (JSONException e) {
            Logger.w(TAG, "copyTokenFormUC:" + e.getMessage());
            throw e;
        }
    }

    protected LoginResult tokenLogin(@NonNull String loginToken) throws ResourceException, JSONException,
            NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException,
            InvalidKeyException, InvalidKeySpecException {
        // The login token is DES-decrypted with the single-argument form into the JSON that the
        // private copyTokenFormUc expects.
        return copyTokenFormUc(DesUtil.decrypt(loginToken));
    }

    /**
     * 设置搜索用户的排序策略
     *
     * @param userSortWeight
     */
    @Override
    public void setSearchUserSortWeight(UserSortWeight userSortWeight) {
        Logger.i(TAG, "设置搜索用户的排序策略");
        if (userSortWeight == null) {
            Logger.i(TAG, "搜索用户的排序策略为空");
        } else {
            Logger.i(TAG, "搜索用户的排序策略：" + userSortWeight.getClass().getName());
        }
        // Stored whether or not it is null. The logs record only which strategy class was set.
        mSearchUserSortWeight = userSortWeight;
    }

    @Override
    public UserSortWeight getSearchUserSortWeight() {
        return mSearchUserSortWeight;
    }

    @Override
    public void smsLogin(final String mobile, final String smsCode, final String orgName, final LoginCallback callback) {
        // Arguments are checked on the caller's thread, so missing values throw right away instead
        // of reaching the callback.
        if (mobile == null || smsCode == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        new AsyncTask<Void, Integer, Object>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected Object doInBackground(Void... params) {
                ResourceException exception = null;
                try {
                    // The proxy performs the SMS login, and the result becomes the current user on
                    // the network thread.
                    LoginResult loginResult = getUCManagerProxy().smsLogin(mobile, smsCode, orgName);
                    convertLoginResultToCurUser(loginResult, null, null);
                } catch (ResourceException e) {
                    exception = e;
                    Logger.w(TAG, "smsLogin:" + e.getMessage());
                }
                return exception;
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(mCurrentUser);
                    }
                } else if (result instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed(toAccountException((ResourceException) result));
                    }
                } else {
                    // Any other result type is reported as failure with status -1.
                    if (callback != null) {
                        callback.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                    }
                }
            }

        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * token登录
     *
     * @param loginToken token登录token
     * @param callback   完成回调
     */
    @Override
    public void tokenLogin(@NonNull final String loginToken, @NonNull final LoginCallback callback) {
        // Unlike the AsyncTask logins, the callback runs on the network executor thread. Any
        // exception other than ResourceException, such as a crypto or JSON error, becomes status
        // -1.
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    LoginResult loginResult = tokenLogin(loginToken);
                    convertLoginResultToCurUser(loginResult, null, null);
                    callback.onSuccess(mCurrentUser);
                } catch (ResourceException e) {
                    Logger.w(TAG, "tokenLogin:" + e.getMessage());
                    callback.onFailed(toAccountException(e));
                } catch (Exception e) {
                    callback.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                }
            }
        });
    }

    private void loginWithEncrypt(String loginName, String password, String orgName, String sessionId,
                                  String sessionKey, String identifyCode, String tId, LoginOptions options)
            throws ResourceException {
        try {
            String lName = loginName;
            String pwd = password;

            // With a session key, login name and password are DES-encrypted here, and
            // decryptLoginResult later uses the same key on the response.
            if (!TextUtils.isEmpty(sessionKey)) {
                lName = DesUtil.encrypt(sessionKey, lName);
                pwd = DesUtil.encrypt(sessionKey, pwd);
            }

            // The body is assembled piece by piece: optional fields only when non-empty, then
            // device id, type and model always. Example: org "a" with no session gives login_name,
            // password, org_name, imei, device_type and device_desc.
            String body = String.format("{\"login_name\":\"%s\",\"password\":\"%s\"", lName, pwd);

            if (!TextUtils.isEmpty(orgName)) {
                body += String.format(",\"org_name\":\"%s\"", orgName);
            }

            if (!TextUtils.isEmpty(sessionId)) {
                body += String.format(",\"session_id\":\"%s\"", sessionId);
            }

            if (!TextUtils.isEmpty(identifyCode)) {
                body += String.format(",\"identify_code\":\"%s\"", identifyCode);
            }

            if (!TextUtils.isEmpty(tId)) {
                body += String.format(",\"tid\":\"%s\"", tId);
            }

            body += String.format(",\"imei\":\"%s\"", DeviceInfoUtil.getUniqueIdentification(AppContextUtils.getContext()));
            body += ",\"device_type\":\"android\"";
            body += String.format(",\"device_desc\":\"%s\"", Build.MODEL);
            body += "}";

            LoginResult result;
            Login login;
            // A Login set through setLogin takes precedence over the default LoginImpl.
            if (mLogin != null) {
                login = mLogin;
            } else {
                login = new LoginImpl();
            }
            result = login.login(body, options);

            // The response is decrypted before conversion, so the stored user gets plain uid and
            // mac key values.
            decryptLoginResult(result, sessionKey);
            convertLoginResultToCurUser(result, null, null);
        } catch (ResourceException e) {
            Logger.w(TAG, "login:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            Logger.w(TAG, "login:" + e.getMessage());
            UcExceptionReporterHelper.reportErrorException("", "UCManager", e);
            throw new ResourceException(new com.nd.smartcan.core.restful.Status(-1));
        }
    }

    @Override
    public void login(String loginName, String password, String orgName, String sessionId, String sessionKey,
                      String identifyCode, String tId, LoginOptions options) throws ResourceException {
        // The plain password is encrypted by the proxy before the shared synchronous path.
        password = getUCManagerProxy().encrypt(password);
        loginWithEncrypt(loginName, password, orgName, sessionId, sessionKey, identifyCode, tId, options);
    }

    /**
     * Custom login implementation used by the private loginWithEncrypt. Null means LoginImpl is
     * used.
     */
    private Login mLogin;

    @Override
    public void setLogin(String name, Login login) {
        LogHandler.d(TAG, name + " 设置登录实现");
        // The name must be non-empty. A null login is accepted and brings back the default
        // implementation.
        if (TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，设置失败");
        } else {
            mLogin = login;
        }
    }

    @Override
    public User getUserById(long userId, String realm, boolean isFlushCache) throws DaoException {
        // A per-user lock from the cache manager serialises lookups for the same id, so concurrent
        // callers don't each hit the DAO for it. The finally block always releases the lock.
        final ReentrantLock userLock = UCUserCacheManager.getInstance().getLockForUser(userId);
        userLock.lock();
        try {
            User user;

            // A flush goes to the DAO for the fixed realm with refresh on. Otherwise the memory
            // cache is tried first and the DAO is used only on a miss. Either way the cache
            // receives the fixed-realm user.
            if (isFlushCache) {
                user = UCDaoFactory.getInstance().newUserDao().get(userId, "uc.sdp.nd", true);
                UCUserCacheManager.getInstance().updateUserInfo(user);
            } else {
                user = UCUserCacheManager.getInstance().userInfoFromMemoryNotExpiredWithUid(userId);
                if (user == null) {
                    Log.i(TAG, "newUserDao().get:" + userId);
                    user = UCDaoFactory.getInstance().newUserDao().get(userId, "uc.sdp.nd", false);
                    //存储realm默认信息
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }

            // For another realm, that realm's record is fetched and only its realm extra info is
            // merged into the fixed-realm user. A DAO failure there is logged, and the base user
            // is still returned.
            if (user != null && !TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
                try {
                    User userRealm = UCDaoFactory.getInstance().newUserDao().get(userId, realm, isFlushCache);
                    if (userRealm != null && userRealm.getRealmExInfo() != null) {
                        user.getRealmExInfo().putAll(userRealm.getRealmExInfo());
                    }
                } catch (DaoException e) {
                    Log.w(TAG, "get userRealm:" + e.getMessage());
                }
            }

            return user;
        } finally {
            userLock.unlock();
        }
    }
}
