package com.nd.smartcan.accountclient;

import com.nd.uc.authentication.utils.UCUtil;
import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.model.Captcha;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.security.InvalidParameterException;
import java.util.List;

/**
 * UC 入口类
 */
public abstract class UCManagerBase implements UCManagerInterface {
    private static final String TAG = "UCManagerBase";
    protected boolean mIsGuestMode;
    private static final String CHECK = "check";//校验用户输入的验证码
    private static final String CHARACTER = "character";//获取验证码
    private static final String KEY_SDP_APP_ID = "sdp_app_id";
    private static final String KEY_CODE = "d";
    private static final String KEY_T_ID = "t";

    protected String mOrgName;//统一认证模块
    protected String mCSAvatarInstance;//存取用默认的contentservice的默认实例。

    protected UCManagerBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Deprecated
    public void login(final String userName, final String password, final LoginCallback loginCallback) {
        // The deprecated overloads forward to longer ones, filling the missing options, realm,
        // session values and captcha values with null.
        login(userName, password, null, loginCallback);
    }

    @Deprecated
    public void login(final String userName, final String password, final String realm, final LoginCallback loginCallback) throws IllegalArgumentException {
        login(userName, password, null, realm, loginCallback);
    }

    @Deprecated
    public void login(final String userName, final String password, final LoginOptions loginOptions, final String realm,
                      final LoginCallback loginCallback) throws IllegalArgumentException {
        login(userName, password, loginOptions, realm, null, null, null, loginCallback);
    }
    /**
     * 发起登录
     * @param userName 用户名，如果是中国手机号登录，则需要使用不带 + 和 0 开头的 13 位完整手机号，如果是国际手机号，则需要加上 [+][国家代码][手机号码] 的形式
     * @param password 密码
     * @param loginOptions 登录相关操作的配置项，可空。
     * @param realm 登录的组织名
     * @param sessionId 会话 id
     * @param sessionKey 会话 key
     * @param identifyCode 验证码
     * @param loginCallback 登录的回调，登录是异步的，因此登录的结果由此回调给出
     * @throws IllegalArgumentException 非法参数错误
     */
    public void login(final String userName, final String password, final LoginOptions loginOptions,
                      final String realm, String sessionId, String sessionKey,
                      final String identifyCode, final LoginCallback loginCallback)
            throws IllegalArgumentException {
        login(userName, password, loginOptions, realm, sessionId, sessionKey, identifyCode, null, loginCallback);
    }

    /**
     * 发起登录，密码在此加密后交给 loginWithEncrypt
     * @param tId 验证码标识
     * @throws IllegalArgumentException 用户名或密码为空
     */
    public void login(final String userName, final String password, final LoginOptions loginOptions,
                      final String realm, String sessionId, String sessionKey,
                      final String identifyCode, final String tId, final LoginCallback loginCallback)
            throws IllegalArgumentException {
        // An empty string is allowed through; only null is rejected. The password is encrypted
        // here, so loginWithEncrypt always receives ciphertext.
        if (userName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        loginWithEncrypt(userName, getUCManagerProxy().encrypt(password), loginOptions, realm, sessionId, sessionKey,
                identifyCode, tId, loginCallback);
    }
    @Deprecated
    public void loginWithEncrypt(final String userName, final String encryptedPassword, LoginOptions loginOptions,
                                 final String realm, final LoginCallback loginCallback) throws IllegalArgumentException {
        loginWithEncrypt(userName, encryptedPassword, loginOptions, realm, null, null, null, loginCallback);
    }
    /**
     * 直接使用密文登录。
     * @param userName 同login
     * @param encryptedPassword 加密的密码
     * @param loginOptions 同login 中说明
     * @param realm 同login 中说明
     * @param sessionId 同login 中说明
     * @param sessionKey 同login 中说明
     * @param identifyCode 同login 中说明
     * @param loginCallback 同login 中说明
     * @throws IllegalArgumentException 同login 中说明
     */
    public void loginWithEncrypt(final String userName, final String encryptedPassword, LoginOptions loginOptions,
                                 final String realm, String sessionId, String sessionKey,
                                 final String identifyCode, final LoginCallback loginCallback)
            throws IllegalArgumentException {
        loginWithEncrypt(userName, encryptedPassword, loginOptions, realm, sessionId, sessionKey, identifyCode, null,
                loginCallback);
    }
    /**
     * 同步login接口。
     *
     * @param username   用户名，如果是中国手机号登录，则需要使用不带 + 和 0 开头的 13 位完整手机号，如果是国际手机号，则需要加上 [+][国家代码][手机号码] 的形式
     * @param password 密码
     * @param realm  登录的组织名
     */
    public LoginResult login(String username, String password, String realm)
            throws IllegalArgumentException {
        // This call is synchronous: it blocks and returns the result instead of using a callback,
        // so run it off the main thread.
        return login(username, password, null, realm);
    }

    public boolean resetPassword(String mobile, String password, String smsCode)
            throws IllegalArgumentException, AccountException {
        return resetPassword(mobile, password, smsCode, null);
    }

    @Deprecated
    public void logout(Context context) throws AccountException {
        logout(context, true);
    }

    @Deprecated
    public boolean refreshToken(String oldToken) throws AccountException {
        return refreshToken();
    }
    /**
     * 发送验证码给用户
     *
     * @param userName 用户名
     * @return 是否发送成功
     */
    public boolean sendSMSCodeToUser(String userName, SMSOpType opType) throws IllegalArgumentException, AccountException {
        // A null realm and a null country mean "not given". The four-argument form passes empty
        // strings for its last three values.
        return sendSMSCodeToUser(userName, null, opType);
    }

    /**
     * 发送验证码给用户
     *
     * @param userName 用户名
     * @param realm    请求的 realm
     * @return 是否发送成功
     */
    public boolean sendSMSCodeToUser(String userName, String realm, SMSOpType opType) throws IllegalArgumentException,
            AccountException {
        return sendSMSCodeToUser(userName, realm, opType, null);
    }

    /**
     * 发送验证码给用户
     *
     * @param userName    用户名
     * @param country     国家码
     * @return 是否发送成功
     */
    public boolean sendSMSCodeToUser(String userName, SMSOpType opType, String country) throws IllegalArgumentException,
            AccountException {
        return sendSMSCodeToUser(userName, null, opType, country);
    }

    /**
     * 发送验证码给用户
     *
     * @param userName 用户名
     * @param realm    请求的 realm
     * @param country  国家码
     * @return 是否发送成功
     */
    public boolean sendSMSCodeToUser(String userName, String realm, SMSOpType opType, String country)
            throws AccountException {
        // The three trailing empty strings fill the remaining parameters of the full overload with
        // empty values rather than null.
        return sendSMSCodeToUser(userName, realm, opType, country, "", "", "");
    }

    @Deprecated
    public User registeUser(String userName, String password, String smsCode)
            throws IllegalArgumentException, AccountException {
        return registerUser(userName, password, smsCode);
    }

    @Deprecated
    public User registeUser(String userName, String password, String smsCode, String remark, String country)
            throws IllegalArgumentException, AccountException {

        return registerUser(userName, password, smsCode, remark, country);
    }

    public User registerUser(String userName, String password, String smsCode) throws IllegalArgumentException,
            AccountException {
        return registerUser(userName, password, smsCode, null, null);
    }

    public User registerUser(String userName, String password, String smsCode, String remark, String country)
            throws IllegalArgumentException, AccountException {
        // A nodeId of 0 and a null name and nickname are the defaults when they are not given.
        return registerUser(userName, password, smsCode, remark, country, null, null, 0);
    }

    public User registerUser(String userName, String password, String smsCode, String remark, String country,
                             String name, String nickName, long nodeId)
            throws IllegalArgumentException, AccountException {
        return registerUser(userName, password, smsCode, remark, country, name, nickName, nodeId, null);
    }

    /**
     * 通过关键字和分页信息搜索 {@link User}
     *
     * @param keyword 关键字
     * @param size    每一页的大小
     * @param page    分页页码
     * @return 符合条件的 {@link User} List
     * @throws DaoException 数据访问层异常
     */
    public List<User> searchUser(String keyword, int size, int page) throws DaoException {
        // page and size are passed to the DAO without being checked.
        return UCDaoFactory.getInstance().newUserDao().search(keyword, size, page);
    }

    /**
     * 返回当前用户的用户ID
     * @return 当前用户的用户id
     */
    public long getCurrentUserId() {
        // Returns 0 when nobody is logged in, so 0 must never be treated as a real user id.
        long userId = 0;

        CurrentUser currentUser = getCurrentUser();
        if (currentUser != null) {
            userId = currentUser.getUserId();
        }
        return userId;
    }

    /**
     * 该方法默认是通过缓存获得用户信息，如想要绕过缓存读取服务器数据请使用{@link #getUserById(long, String, boolean)}
     * 通过ID获得用户信息，值包括：user ID, username, nickname, mobile
     *
     * @param id    用户ID
     * @param realm realm
     * @return 用户信息
     * @throws DaoException 当访问数据层出现错误时抛出{@link DaoException}
     */
    public User getUserById(long id, String realm) throws DaoException {
        // refresh=false may return a cached user. Use the three-argument form to reload from the
        // server.
        return getUserById(id, realm, false);
    }
    /**
     * 通过ID获得用户信息，值包括：user ID, username, nickname, mobile
     * @param id 用户ID
     * @param realm realm
     * @param refresh 是否刷新内存缓存
     * @return 用户信息
     * @throws DaoException 当访问数据层出现错误时抛出{@link DaoException}
     */
    public User getUserById(long id, String realm, boolean refresh) throws DaoException {
        return UCDaoFactory.getInstance().newUserDao().get(id, realm, refresh);
    }
    /**
     * 配置会话系统的 URL
     *
     * @param baseUrl url
     */
    public void setCSSessionUrl(String baseUrl) {
        // Binds the value that ClientResource substitutes for ${CSSessionUrl}. It takes effect for
        // requests built after this call.
        GlobalHttpConfig.bindArgument("CSSessionUrl", baseUrl);
    }

    public void setCSBaseUrl(String baseUrl) {
        // Binds the value that ClientResource substitutes for ${ContentBaseUrl}.
        GlobalHttpConfig.bindArgument("ContentBaseUrl", baseUrl);
    }

    /**
     * 设置avatar的instance到UCManager中
     * @param defaultInstance
     */
    public void setCSAvatarInstance(String defaultInstance) {
        mCSAvatarInstance = defaultInstance;
    }

    /**
     * 获取avatar的instance(实例)
     * @return
     */
    public String getCSAvatarInstance() {
        return mCSAvatarInstance;
    }

    /**
     * 该接口已经被废弃，若要使用，请分别使用下来两个接口：
     * {@link #setCSSessionUrl(String)}, {@link #setCSBaseUrl(String)}
     * @param env com.nd.smartcan.accountclient.UCEnv
     * @deprecated 请使用 {@link #setCSSessionUrl(String)} 及 {@link #setCSBaseUrl(String)}
     */
    @Deprecated
    public void setCsEnv(UCEnv env){
        // Appends the version path to the environment base, giving <base>v0.1/. The base is
        // therefore expected to end with a slash.
        setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }

    /**
     * 通过用户的 uid 自动的组装获得头像的URL
     *
     * @param uid
     * @param size
     * @param realm 业务域
     * @return 头像 URI 地址
     */
    public String getAvatarWithUid(long uid, String realm, int size) {
        UserAvatarDao dao = new UserAvatarDao();
        return dao.getAvatar(uid, realm,  size);
    }

    /**
     * 产品环境
     * 通过用户的 uid 自动的组装获得头像的URL
     *
     * @param uid
     * @param size
     * @param realm 业务域
     * @return 头像 URI 地址
     */
    public String getAvatarWithUidInEnvProduct(long uid, String realm, int size) {
        UserAvatarDao dao = new UserAvatarDao();
        return dao.getAvatarInEnvProduct(uid, realm,  size);
    }

    /**
     * This is true only when guest mode is on and no user is signed in. Logging in ends guest
     * status without clearing the flag.
     */
    public boolean isGuest() {
        return mIsGuestMode && getCurrentUser() == null;
    }

    public void setGuestMode(boolean bGuestMode) {
        mIsGuestMode = bGuestMode;
    }

    public String getOrgName(){
        return mOrgName;
    }

    public void setOrgName(String orgName){
        mOrgName = orgName;
    }

    /**
     * 第三方平台登录
     * @param orgName  组织名
     * @param openId 第三方登录的openId
     * @param sourcePlat 第三方平台,值请访问uc提供的值
     * @param token 第三方授权提供的token
     * @param callback 回调函数
     */
    public void loginThirdPlatform(final String orgName, final String openId, final String formClient, String sourcePlat, String token, final LoginCallback callback) {
        // -1 is passed as the second argument of the full overload when the caller does not supply
        // one.
        loginThirdPlatform(orgName, -1, openId, formClient, sourcePlat, token, callback);
    }

    /**
     * 通过传入的会话类型，在UC中链接会话系统，并申请获取可使用的会话。
     * @param ucSessionType 会话类型ucSessionType
     * @return 返回会话结果信息。
     * @throws ResourceException com.nd.smartcan.core.restful.ResourceException
     * @deprecated 请使用
     * {@link #getSession(int ucSessionType)} 获取会话
     */
    @Deprecated
    public SessionResult getSession(UCSessionType ucSessionType) throws ResourceException {
        // Rejects null before reading its value; otherwise getValue() would throw a
        // NullPointerException.
        if (ucSessionType == null) {
            throw new InvalidParameterException("会话类型不可为空");
        }
        return getSession(ucSessionType.getValue());
    }

    /**
     * 通过传入的会话类型，在UC中链接会话系统，并申请获取可使用的会话。
     * @param ucSessionType 会话类型ucSessionType
     * @return 返回会话结果信息。
     * @throws ResourceException com.nd.smartcan.core.restful.ResourceException
     */
    public SessionResult getSession(int ucSessionType) throws ResourceException {
        // A null second argument is the default for the full getSession overload.
        return getSession(ucSessionType, null);
    }


    @Override
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String realm,
                                    @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        // Passes 0 for the extra numeric argument of the full registration overload.
        registerUserByEmail(email, password, realm, 0, sessionId, sessionKey);
    }

    /**
     * 设置验证码的URL地址
     *
     * @param captchaUrl
     */
    @Override
    public void setCaptchaBaseUrl(String captchaUrl) {
        // Binds the value that getCaptcha and checkCaptcha use for ${CaptchaBaseUrl}; set it
        // before calling them.
        GlobalHttpConfig.bindArgument("CaptchaBaseUrl", captchaUrl);
    }

    /**
     * 获取验证码
     *
     * @param userName 用户名
     */
    public Captcha getCaptcha(String userName) throws ResourceException {
        // Builds a request to <CaptchaBaseUrl>character. It is sent with no-auth options, so it
        // works before login.
        ClientResource clientResource = new ClientResource("${CaptchaBaseUrl}" + CHARACTER);
        clientResource.setOptions(UCUtil.getNoAuthOption());
        try {
            // The user name is sent under the sdp_app_id key. The key names are defined by the
            // server.
            clientResource.addField(KEY_SDP_APP_ID, userName);
            return clientResource.post(Captcha.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }

    }

    /**
     * 校验用户输入的验证码
     *
     * @param userName   用户名
     * @param captchaId  验证码id
     * @param inputCaptcha 用户输入的验证码内容
     */
    public void checkCaptcha(String userName, String captchaId, String inputCaptcha) throws ResourceException {
        // Builds a request to <CaptchaBaseUrl>character/check. captchaId must come from the
        // Captcha returned by getCaptcha.
        ClientResource clientResource = new ClientResource("${CaptchaBaseUrl}" + CHARACTER + "/" + CHECK);
        clientResource.setOptions(UCUtil.getNoAuthOption());
        try {
            clientResource.addField(KEY_SDP_APP_ID, userName);
            clientResource.addField(KEY_T_ID, captchaId);
            clientResource.addField(KEY_CODE, inputCaptcha);
            // The request has no response body. Failure is signalled only by the
            // ResourceException.
            clientResource.post();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(clientResource.getTraceId(), e);
            throw e;
        }
    }
}
