package com.nd.smartcan.accountclient.proxy;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * UCManager 代理
 */
public interface UCManagerProxy {
    /**
     * 设置当前用户
     *
     * @param userId user id
     * @return LoginResult
     * @throws ResourceException ResourceException
     */
    LoginResult setCurrentUser(long userId) throws ResourceException;

    /**
     * 创建用户
     *
     * @param userInfo userInfo
     * @return User
     * @throws AccountException AccountException
     */
    User registerUser(Map<String, Object> userInfo) throws IllegalArgumentException, AccountException;

    /**
     * 通过手机号创建用户
     *
     * @param userInfo userInfo
     * @return String
     * @throws AccountException AccountException
     */
    String registerUserByMobile(Map<String, Object> userInfo) throws IllegalArgumentException, AccountException;

    /**
     * 重置密码
     * 应用中的机构登录，移动登录可能会使用同一个账号登录，这种情况下，必须制定org_name
     *
     * @param mobile   mobile
     * @param password password
     * @param smsCode  smsCode
     * @param orgName  orgName
     * @return true成功
     * @throws AccountException AccountException
     */
    boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException;

    /**
     * 发送短信验证码给用户
     *
     * @param mobile       mobile
     * @param org_name     org_name
     * @param opType       opType
     * @param countryCode  countryCode
     * @param sessionId    sessionId
     * @param identifyCode identifyCode
     * @param tId tId
     * @return true成功
     * @throws AccountException AccountException
     */
    boolean sendSMSCodeToUser(String mobile, String org_name, SMSOpType opType, String countryCode, String sessionId,
                              String identifyCode, String tId) throws AccountException;

    /**
     * 密码更新
     *
     * @param userId             uid
     * @param oldEncryptPassword oldEncryptPassword
     * @param newEncryptPassword newEncryptPassword
     * @return LoginResult
     * @throws ResourceException ResourceException
     */
    LoginResult updatePassword(long userId, String oldEncryptPassword, String newEncryptPassword)
            throws IllegalArgumentException, ResourceException;

    /**
     * 更新用户信息
     *
     * @param userId           userId
     * @param updateProperties updateProperties
     * @return User
     * @throws ResourceException ResourceException
     */
    User updateUserInfo(long userId, String updateProperties) throws ResourceException;

    /**
     * 用户密码加密
     *
     * @param rawPassword rawPassword
     * @return 加密过的password
     */
    String encrypt(String rawPassword);

    /**
     * 更新手机号
     *
     * @param uid 用户ID
     * @param mobile 更新的手机号
     * @param smsCode 手机验证码
     * @param countryCode 新手机号码的国家码
     * @param password 用户密码
     * @throws IllegalArgumentException IllegalArgumentException
     * @throws AccountException AccountException
     */
    void updateMobile(long uid, String mobile, String smsCode,
                      String countryCode, String password) throws IllegalArgumentException, AccountException;

    LoginResult smsLogin(String mobile, String code, String orgName) throws ResourceException;
}
