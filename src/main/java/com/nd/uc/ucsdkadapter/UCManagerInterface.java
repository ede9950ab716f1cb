package com.nd.uc.ucsdkadapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.ucsdkadapter.core.AccountException;
import com.nd.uc.ucsdkadapter.core.SMSOpType;
import com.nd.uc.ucsdkadapter.core.User;
import com.nd.uc.ucsdkadapter.model.Captcha;
import com.nd.uc.ucsdkadapter.model.LoginOptions;
import com.nd.uc.ucsdkadapter.model.SessionResult;

import java.util.List;

/**
 * UC账号相关操作接口
 */
public interface UCManagerInterface {

    /**
     * 设置请求的BaseUrl
     * 在非正式环境中使用 如：AWS UAT FAT 私有云环境
     *
     * @param baseUrl
     */
    void setBaseUrl(String baseUrl);

    /**
     * 设置验证码服务的BaseUrl
     *
     * @param baseUrl
     */
    void setCaptchaBaseUrl(String baseUrl);

    /**
     * 设置cs地址
     * @param csBaseUrl
     */
    void setCSBaseUrl(String csBaseUrl);

    /**
     * 设置cs+地址
     * @param url
     */
    void setCSSessionUrl(String url);

    /**
     * 通过UID可以获取头像的绝对路径地址
     *
     * @param uid
     * @param thumb
     * @param fileSize
     */
    String getAvatarWithUid(long uid, String thumb, int fileSize);

    /**
     * 设置uc服务的域
     *
     * @param orgName
     */
    void setOrgName(String orgName);

    /**
     * 通过UID可以获取头像的绝对路径地址
     *
     * @param uid
     * @param thumb
     * @param fileSize
     */
    String getAvatarWithUidInEnvProduct(long uid, String thumb, int fileSize);

    /**
     * 获取图形验证码链接
     *
     * @param sessionUniqueCode 根据sessionUniqueCode获取图形图形转台
     */
    String getIdentifyCodeUri(String sessionUniqueCode);

    /**
     * 获取当前用户信息
     *
     * @return 当前UserID
     */
    long getCurrentUserId();

    /**
     * 获取当前用户
     *
     * @return 当前用户
     */
    CurrentUser getCurrentUser();

    /**
     * 设置当前用户
     *
     * @param uid
     */
    void setCurrentUser(long uid) throws AccountException;

    /**
     * 用户名密码登录
     */
    @Deprecated
    void login(String userName, String password, LoginCallback loginCallback);

    /**
     * 用户名密码登录
     */
    @Deprecated
    void login(String userName, String password, String guid, LoginCallback loginCallback) throws IllegalArgumentException;

    /**
     * 用户名密码登录
     */
    @Deprecated
    void login(String userName, String password, LoginOptions loginOptions, String guid, LoginCallback loginCallback)
            throws IllegalArgumentException;

    /**
     * 用户名登录
     *
     * @param userName       用户名
     * @param password       密码
     * @param captchaId      验证码ID
     * @param captchaContent 验证码内容
     * @param sessionId      sessionId
     * @param guid           AccessToken
     * @throws ResourceException 请求失败
     */
    void login(String userName, String password, String captchaId, String captchaContent, String sessionId, String guid, String loginCallback) throws
            ResourceException;

    /**
     * 根据手机号和验证码登录
     *
     * @param phone         手机号码
     * @param identifyCode  手机验证码
     * @param guid          AccessToken
     * @param loginCallback 登录回调，可为null
     */
    void smsLogin(String phone, String identifyCode, String guid, LoginCallback loginCallback);

    /**
     * 根据Token登录
     *
     * @param token         token
     * @param loginCallback 登录回调，可为null
     */
    void tokenLogin(@NonNull String token, @NonNull LoginCallback loginCallback);

    /**
     * 用户名登录
     * (1)当有验证码参数的时候，返回AccountException#ERROR_CODE_IDENTIFYCODE_REQUIRED(Captcha)
     * (2)当验证码错误时返回AccountException#ERROR_CODE_IDENTIFYCODE_REQUIRED(Captcha)
     * (3)当用户被锁定时，返回AccountException#ERROR_CODE_IDENTIFYCODE_REQUIRED(null)
     * (4)当用户不存在返回AccountException#ERROR_CODE_IDENTIFYCODE_REQUIRED(null)
     * (5)登录成功返回CurrentUser
     * (6)登录失败返回AccountException#ERROR_CODE_ACCOUNT_OR_PASSWORD_ERROR(null)
     *
     * @param userName       用户名
     * @param password       密码
     * @param loginOptions   登录环境
     * @param captchaId      验证码ID
     * @param captchaContent 验证码内容
     * @param sessionId      sessionId
     * @param guid           AccessToken
     * @param loginCallback  回调
     * @throws IllegalArgumentException 传入参数类型不正确
     */
    void login(String userName, String password, LoginOptions loginOptions, String captchaId, String captchaContent, String sessionId, String guid, LoginCallback loginCallback)
            throws IllegalArgumentException;

    /**
     * 用户名登录，带额外参数
     */
    void login(String userName, String password, LoginOptions loginOptions, String captchaId, String captchaContent, String sessionId, String guid, String extraParam,
            LoginCallback loginCallback);

    /**
     * 绑定第三方账号到UC
     *
     * @param platformCode 第三方平台示例IPlatformAuthType
     * @param soURL        第三方平台获取到的accessToken
     * @param sessionId    sessionId
     * @param guid         AccessToken
     * @param appKey       第三方平台的appId
     */
    void bindThirdPlatformToUc(String platformCode, String soURL, String sessionId, String guid, String appKey, LoginCallback loginCallback);

    /**
     * 第三方平台登录
     */
    void loginThirdPlatform(String platformCode, long orgId, String accessToken, String refreshToken, String userId, String appKey,
            LoginCallback loginCallback);

    /**
     * 第三方平台登录
     */
    void loginThirdPlatform(String platformCode, String accessToken, String refreshToken, String userId, String appKey,
            LoginCallback loginCallback);

    /**
     * 通过第三方登录获得的账号在UC侧生成账号
     *
     * @param platformCode 第三方平台示例IPlatformAuthType
     * @param accessToken  第三方平台获取到的accessToken
     * @param refreshToken 第三方平台刷新的accessToken
     * @param userId       第三方平台获取到的账号ID
     * @param nickName     昵称
     */
    void loginThirdPlatformToUc(String platformCode, String accessToken, String refreshToken, String userId, String nickName, LoginCallback
            loginCallback);

    /**
     * 检查验证码
     *
     * @param sessionId 与验证码关联的SessionID
     * @param code      验证码值
     * @param guid      AccessToken
     */
    void checkCaptcha(String sessionId, String code, String guid) throws ResourceException;

    /**
     * 获取验证码
     *
     * @param guid      AccessToken
     * @return 返回与SessionID相关的验证码对象
     * @throws ResourceException ResourceException
     */
    Captcha getCaptcha(String guid) throws ResourceException;

    /**
     * 根据验证码及手机号发送短信
     *
     * @param mobile    手机号
     * @param smsOptype 短信类型,见SMS_TYPE_XXX
     * @return 是否发送成功
     */
    boolean sendSMSCodeToUser(String mobile, SMSOpType smsOptype) throws IllegalArgumentException, AccountException;

    /**
     * 根据验证码及手机号发送短信
     *
     * @param mobile            手机号
     * @param SMSOptype         短信类型,见SMS_TYPE_XXX
     * @param identifyCodeValue 验证码
     * @return 是否发送成功
     */
    boolean sendSMSCodeToUser(String mobile, SMSOpType SMSOptype, String identifyCodeValue) throws IllegalArgumentException, AccountException;

    /**
     * 根据用户名及手机号发送短信
     *
     * @param mobile         手机号
     * @param SMSOptype      短信类型,见SMS_TYPE_XXX
     * @return 是否发送成功
     */
    boolean sendSMSCodeToUser(String username, String mobile, SMSOpType SMSOptype) throws IllegalArgumentException, AccountException;

    /**
     * 根据用户名及手机号发送短信
     *
     * @param mobile            手机号
     * @param smsOptype         短信类型,见SMS_TYPE_XXX
     * @param identifyCodeValue 验证码ID
     * @return boolean 是否发送成功
     */
    boolean sendSMSCodeToUser(String username, String mobile, SMSOpType smsOptype, String identifyCodeValue) throws IllegalArgumentException, AccountException;

    /**
     * 重置密码
     *
     * @param mobile 手机号
     * @param smsCode   短信验证码
     * @param newpwd    新密码
     * @return 是否重置成功
     */
    boolean resetPassword(String mobile, String smsCode, String newpwd) throws IllegalArgumentException, AccountException;

    /**
     * 重置密码
     *
     * @param uid    用户ID
     * @param mobile 手机号
     * @param smsCode   短信验证码
     * @param newpwd    新密码
     * @return 是否重置成功
     */
    boolean resetPassword(String uid, String mobile, String smsCode, String newpwd) throws IllegalArgumentException, AccountException;

    /**
     * 注册新用户
     */
    User registerUser(String userName, String password, String sessionId) throws IllegalArgumentException, AccountException;

    /**
     * 注册新用户
     *
     * @param userName       用户名
     * @param password       密码
     * @param captchaId      验证码ID
     * @param captchaContent 验证码内容
     * @param sessionId      sessionId
     * @return 用户内容
     * @throws IllegalArgumentException 传入参数有误
     * @throws AccountException         注册用户异常
     */
    User registerUser(String userName, String password, String captchaId, String captchaContent, String sessionId) throws IllegalArgumentException,
            AccountException;

    /**
     * 注册新用户
     *
     * @param sessionType 会话类型，见SESSIONTYPE_XXX
     * @return 用户内容
     * @throws IllegalArgumentException 传入参数有误
     * @throws AccountException         注册用户异常
     */
    User registerUser(String userName, String nickName, String pwd, String mobile, String smsCode, String captcha, String sessionId, long sessionType)
            throws IllegalArgumentException, AccountException;

    /**
     * 批量查询用户信息
     *
     * @param uidList 用户ID
     * @param masks   查询内容
     * @return 用户信息列表
     */
    List<User> getUserInfo(long[] uidList, String masks) throws DaoException;

    /**
     * 通过UID获取用户详细信息
     *
     * @param uid    用户ID
     * @param masks      查询内容
     * @return 用户详细信息
     */
    User getUserById(long uid, String masks) throws DaoException;

    /**
     * 通过UID获取用户详细信息
     *
     * @param uid    用户ID
     * @param masks      查询内容
     * @param fromNet  是否从网络获取
     * @return 用户详细信息
     */
    User getUserById(long uid, String masks, boolean fromNet) throws DaoException;

    /**
     * 搜索用户列表
     *
     * @param phoneNumber 手机号
     * @param offset      偏移量
     * @param maxCount    查询条数
     * @return 查询用户列表
     */
    List<User> searchUser(String phoneNumber, int offset, int maxCount) throws DaoException;

    /**
     * C3 是否允许游客登录
     * 注:当游客模式一旦启用，登录状态存储将失效
     *
     * @param guest true是启用游客模式
     */
    void setGuestMode(boolean guest);

    /**
     * C3 是否为游客登录
     *
     * @return 是否为游客登录
     */
    boolean isGuest();

    /**
     * C3 拷贝C2会话Token到Pass
     */
    void copyToken() throws ResourceException;

    /**
     * C3 获取Session信息
     *
     * @param sessionType 见SESSIONTYPE_XXX
     * @return SessionURL,SessionID,SessionTimeout信息
     */
    SessionResult getSession(int sessionType) throws ResourceException;

    /**
     * C3 注册新用户
     *
     * @param userName      用户名
     * @param nickName      昵称
     * @param pwd           密码
     * @param captcha       验证码
     * @param sessionId     会话ID
     * @throws ResourceException ResourceException
     */
    void registerUserByEmail(@NonNull String userName, @NonNull String nickName, String pwd, @NonNull String captcha, @NonNull String sessionId) throws
            ResourceException;

    /**
     * C3 注册新用户
     *
     * @param userName      用户名
     * @param nickName      昵称
     * @param pwd           密码
     * @param sessionType   会话类型 见SESSIONTYPE_XXX
     * @param captcha       验证码
     * @param sessionId     会话ID
     * @throws ResourceException ResourceException
     */
    void registerUserByEmail(@NonNull String userName, @NonNull String nickName, String pwd, long sessionType, @NonNull String captcha, @NonNull String sessionId) throws
            ResourceException;

    /**
     * C3 注册新用户
     *
     * @param mobile        手机号
     * @param nickName      昵称
     * @param pwd           密码
     * @param captcha       图片验证码
     * @param sessionId     会话ID
     * @param smsCode       短信验证码
     * @param resetPwdToken 重置密码Token
     * @param sessionType   会话类型，见SESSIONTYPE_XXX
     */
    void registerUserByMobile(String userName, String nickName, String pwd, String mobile, String smsCode, String captcha, String sessionId, long sessionType, String
        resetPwdToken) throws IllegalArgumentException, AccountException;

    /**
     * C3 注册新用户
     */
    void registerUserByMobile(String userName, String nickName, String pwd, String mobile, String smsCode, String captcha, String sessionId, long sessionType, String
        resetPwdToken, String captchaId, String captchaAnswer) throws IllegalArgumentException, AccountException;

    /**
     * C3 注册新用户
     *
     * @param nickName      昵称
     * @param pwd           密码
     * @param captcha       图片验证码
     * @param sessionId     会话ID
     * @param resetPwdToken 重置密码Token
     * @param sessionType   会话类型 见SESSIONTYPE_XXX
     */
    User registerUser(String userName, String nickName, String pwd, String mobile, String smsCode, String captcha, String sessionId, long sessionType,
            String resetPwdToken) throws IllegalArgumentException, AccountException;

    /**
     * C3 重置密码
     */
    void resetPasswordByEmail(@NonNull String userName, @NonNull String pwd, @NonNull String captcha, @NonNull String sessionId) throws ResourceException;

    /**
     * C3 清除缓存
     */
    void clearCache();

    /**
     * Builds the request signature from the given request delegate; isPost tells it whether the
     * request is a POST.
     */
    String getMACContent(IRequestDelegate delegate, boolean isPost);

    /**
     * 是否本地有shareToken
     *
     * @return 本地是否有token
     */
    boolean hadShareToken();

    /**
     * 获取CS下载的前缀域名参数
     */
    String getCsDownPreHostAgent();

    /**
     * 设置CS下载的前缀域名参数
     */
    void setCsDownPreHostAgent(String staticCsHostname, String ndsfyfCsDownAgent);

    /**
     * 内部接口，仅供签名、调用服务器时间接口使用
     */
    String getOrgName();

    /**
     * 更新服务器时间
     */
    boolean updateServerTime() throws AccountException;

    /**
     * 清除所有缓存，注销当前用户
     */
    @Deprecated
    void logout(Context context) throws AccountException;

    /**
     * 清除所有缓存，注销当前用户
     */
    void logoutForce();

    /**
     * 更新access_token
     */
    boolean refreshToken() throws AccountException;

    /**
     * 根据验证码及手机号发送短信
     *
     * @param userName         用户名
     * @param mobile           手机号
     * @param sms_optype       短信类型,见SMS_TYPE_XXX
     * @param captcha_id       图片验证码ID
     * @param captcha_answer   图片验证码内容
     * @param sessionId        SessionID
     * @return boolean 是否发送成功
     */
    boolean sendSMSCodeToUser(String userName, String mobile, SMSOpType sms_optype, String captcha_id, String captcha_answer, String sessionId, String resetPwdToken) throws
            AccountException;

    /**
     * 添加守护监听器
     */
    @Deprecated
    void registerInvalidTokenListener(OnInvalidTokenListener invalidTokenListener);

    /**
     * 添加守护监听器
     * @param from 添加监听位置
     * @param invalidTokenListener 守护监听回调
     */
    void registerInvalidTokenListener(String from, OnInvalidTokenListener invalidTokenListener);

    /**
     * 移除守护监听器
     */
    @Deprecated
    void unregisterInvalidTokenListener(OnInvalidTokenListener invalidTokenListener);

    /**
     * 移除守护监听器
     * @param from 注册时传入的from
     */
    void unregisterInvalidTokenListener(String from);

    /**
     * 添加游客守护监听器
     * @param from 添加监听位置
     * @param invalidTokenListener 守护监听回调
     */
    void registerGuestListener(String from, OnGuestListener invalidTokenListener);

    /**
     * 移除游客守护监听器
     * @param from 注册时传入的from
     */
    void unregisterGuestListener(String from);
}
