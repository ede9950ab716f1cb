package com.nd.uc.account;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * 帐号管理器，负责用户帐号的登录注册等操作
 */
public interface UCAccountManager {

    /**
     * Key for the extInfo map passed to login; its value is one of the two type constants below,
     * and leaving it out means person login.
     */
    String UC_MAF_AUTHENTICATION_TYPE_KEY = "UCMafAuthenticationTypeKey";
    //构建三平台授权，
    // 需要下发，组织登录(0)；人登录（1）
    //对于企业登陆下面固定key：UC_MAF_AUTHENTICATION_TYPE_KEY，值为：0；默认为个人登陆,不传就是个人登陆
    //个人登陆
    int UC_MAF_AUTHENTICATION_TYPE_PERSON = 1;
    //组织登陆
    int UC_MAF_AUTHENTICATION_TYPE_ORG = 0;

    /**
     * 获取当前已经登录的账号
     *
     * @return 当前已经认证的用户，如果当前没有认证用户返回null
     */
    CurrentAccount getCurrentAccount();

    /**
     * 获取用户昵称/学号/邮箱/电话的登录接口
     *
     * @param userName  昵称/学号/邮箱/电话
     * @param password  密码进行MD5转换后，在进行按照sessionKey进行DES转换后的加密字符串
     * @param extInfo   登陆接口扩展字段，如果不需要请通过null值
     * @param identityCode 验证码内容，对于次数很多，需要使用方每次都需要验证码
     */
    @WorkerThread
    void login(@NonNull String userName, @NonNull String password,
               String identityCode, Map<String, Object> extInfo) throws ResourceException;

    /**
     * Reports local login state only and is not annotated as a worker thread call.
     */
    boolean isLogin();

    /**
     * 获取account Id对应的头像Uri
     *
     * @param accountId 管理员的数字身份
     * @param size      头像的像素
     * @return 对应的头像Uri, 如果不能找到昵称，返回Null
     */
    String getAvatar(long accountId, int size);

    /**
     * 重置密码，通过Email
     *
     * @param email Email
     * @throws ResourceException 请求端内部异常
     */
    @WorkerThread
    void resetPasswordByEmail(@NonNull String email, @NonNull int sourceType) throws ResourceException;

    /**
     * 重置密码，通过Mobile
     *
     * @param mobile Mobile
     * @throws ResourceException 请求端内部异常
     */
    @WorkerThread
    void resetPasswordByMobile(String mobile, String code, String password) throws ResourceException;

    /**
     * 通过邮件方式注册账号
     *
     * @param email        邮箱
     * @param code         验证码
     * @param password     密码（md5处理后）
     * @param extInfo      扩展字段
     */
    @WorkerThread
    void registerByEmail(@NonNull String email, @NonNull String code, @NonNull String password, Map<String, Object> extInfo)
            throws ResourceException;

    /**
     * 通过手机方式注册账号
     *
     * @param mobile            手机
     * @param smsCode           短信校验码
     * @param password          密码（md5处理后）
     * @param smsIdentifyCode   短信验证码内容
     * @param extInfo           扩展字段
     */
    @WorkerThread
    void registerByMobile(String mobile, String smsCode, String password, String smsIdentifyCode,
                          Map<String, Object> extInfo) throws ResourceException;

    /**
     * 通过手机方式进行跨平台登陆
     *
     * @param platform      平台  天翼 (ctyun)  移动 (mg)  联通 (ug)
     * @param openId        第三方平台id
     * @param token         第三方平台sessionKey(可传空）
     * @param iccid         SIM卡序列号   (可传空）
     * @param extInfo       扩展字段
     */

    @WorkerThread
    void loginThirdPlatform(String platform, String openId, String token, String iccid,
                            Map<String, Object> extInfo) throws ResourceException;

    /**
     * 退出接口
     */
    void logout();

    /**
     * sourceType is passed through as an int; its allowed values are not listed here.
     */
    void sendEmailCode(@NonNull String email, int sourceType, String identifyCode) throws ResourceException;

    /**
     * 发送短信验证码
     *
     * @param mobile            手机号
     * @param type              业务校验，注册：1（type=1）  重置密码：2（type=2）  第三方平台：7（type=7）
     * @param identifyCode      验证码内容
     * @param params            参数
     */

    @WorkerThread
    void sendSmsCode(@NonNull String mobile, int type, String identifyCode, String params) throws ResourceException;

    /**
     * 通过手机+验证码进行登陆
     *
     * @param mobile            手机号
     * @param smsCode           短信验证码
     * @param identifyCode      验证码内容
     * @param extInfo           扩展字段
     */
    @WorkerThread
    void smsLogin(String mobile, String smsCode, String identifyCode, Map<String, Object> extInfo) throws ResourceException;

    /**
     * 获取需要验证码的验证码URI
     *
     * @return 当前的用户需要进行2次验证，返回后台需要使用的验证码接口，如果不需要验证码，则返回null
     */
    String getIdentifyCodeUri();

    /**
     * 获取用户账号信息
     *
     * @param accountId     用户ID
     * @param forceRefresh 是否强制从网络请求
     * @return 用户账号信息
     */
    @WorkerThread
    AccountInfo getAccountById(long accountId, boolean forceRefresh) throws ResourceException;
}
