package com.nd.smartcan.accountclient;

import android.support.annotation.WorkerThread;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 已登录用户类，您可以通过 UCManager.getCurrentUser() 来获取 CurrentUser 对象实例，
 * 若该对象不为 null, 说明当前已登录，您可调用 CurrentUser 的相关方法对该用户进行用户相关操作。
 */
public abstract class CurrentUser {

    public CurrentUser() {
        // Boolean.FALSE unboxes to false, so this block never runs. It only keeps a compiled
        // reference to the Hack class. The same pattern appears in every constructor below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 调用 Uc 的 SaaS 服务，修改完毕后请先发一个 REFRESH 的 Intent
     *
     * @param newMobile 待更新的手机号码
     * @param code      短信验证码
     * @throws AccountException UC 访问相关异常
     */
    @WorkerThread
    public abstract void updateMobile(String newMobile, String code) throws IllegalArgumentException, AccountException;

    /**
     * 更新手机号(修改完毕后请先发一个REFRESH的Intent)
     *
     * @param newMobile 新手机号
     * @param password  原密码
     * @param code      新手机号验证码
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    @WorkerThread
    public abstract void updateMobile(String newMobile, String password, String code) throws IllegalArgumentException,
        AccountException;

    /**
     * 更新手机号(修改完毕后请先发一个REFRESH的Intent)
     *
     * @param newMobile    新手机号
     * @param password     原密码
     * @param code         新手机号验证码
     * @param country_code 新手机号国家代码(例如:中国为+86)
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    @WorkerThread
    public abstract void updateMobile(String newMobile, String password, String code, String country_code)
        throws IllegalArgumentException, AccountException;

    /**
     * 调用 Uc 的 SaaS 服务，修改完毕后请先发一个 REFRESH 的 Intent
     *
     * @param newUserName 待更新的用户名
     * @throws AccountException UC 访问相关异常
     */
    @WorkerThread
    public abstract void updateUserName(String newUserName) throws IllegalArgumentException, AccountException;

    /**
     * 调用 Uc 的 SaaS 服务，修改完毕后请先发一个 REFRESH 的 Intent
     *
     * @param newNickName 待更新的昵称
     * @throws AccountException UC 访问相关异常
     */
    @WorkerThread
    public abstract void updateUserNickName(String newNickName) throws AccountException;

    /**
     * 获取用户信息
     *
     * @return 用户信息
     */
    @WorkerThread
    public abstract User getUserInfo() throws AccountException;

    /**
     * 根据 Realm 获取用户信息
     *
     * @param realm       realm
     * @param businessOnly 是否仅返回业务信息
     * @return 起作用的只有 ID, username,nikename,mobile 和 MSCountryCode
     */
    @WorkerThread
    public abstract User getUserInfo(String realm, boolean businessOnly) throws AccountException;

    /**
     * @param businessOnly 是否只获取业务信息
     * @return 用户信息
     */
    @WorkerThread
    public abstract User getUserInfo(boolean businessOnly) throws AccountException;

    /**
     * 获取 UID
     *
     * @return 当前登录用户的 ID
     */
    public abstract long getUserId();

    /**
     * 修改用户密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @return 修改密码是否成功
     */
    @WorkerThread
    public abstract boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException,
        AccountException;

    //-------------------------------------废弃函数-------------------------------------

    /**
     * 设置用户当前节点号。
     * @param currentNode 当前节点号
     * @return User
     */
    @Deprecated
    @WorkerThread
    public abstract User setCurrentNode(long currentNode) throws DaoException, AccountException;

    /**
     * 获取当前用户的令牌信息
     *
     * @return MacToken
     */
    @Deprecated
    public abstract MacToken getMacToken();

    /**
     * 获取当前用户 Token 最近一次的刷新时间
     *
     * @return Date
     */
    @Deprecated
    public abstract Date getRefreshTokenTime();

    /**
     * 获取当前用户的 IDP ID
     *
     * @return idp 用户 ID
     */
    @Deprecated
    public abstract long getPassportId();

    /**
     * @return 当前用户的自定义信息,无此信息时返回空
     */
    @Deprecated
    @WorkerThread
    public abstract User getUser();

    /**
     * 更新用户附加信息
     *
     * @param exInfo 用户附加信息
     * @return 更新附加信息是否成功
     */
    @Deprecated
    @WorkerThread
    public abstract boolean updateUserExInfo(String appId, Map<String, String> exInfo) throws AccountException;

    /**
     * 更新用户自定义信息
     * 该接口会把用户之前的自定义信息全部清理
     * @param exInfo 自定义信息
     * @return 是否更新成功
     */
    @Deprecated
    @WorkerThread
    public abstract boolean updateRealmExInfo(Map<String, String> exInfo) throws AccountException;

    //---------------------------------手机号-----------------------------------------------

    /**
     * 获取当前用户手机号，该方法将查询服务器获取最新手机号
     *
     * @return 当前用户手机号
     */
    @WorkerThread
    @Deprecated
    public abstract String getMobile() throws ResourceException;

    /**
     * 获取Token有效时间，在此时间内无需用户提供鉴权信息，会自动使用Token登录
     * @return 该时间为UTC世界标准时间时间戳
     */
    @Deprecated
    public abstract long getLoginTime();

    /**
     * 获取服务器时间戳
     * @return 服务器时间戳
     */
    public abstract long getServiceTime();

    //-----------------------------------角色---------------------------------------------

    /**
     * 根据 Realm 获取当前登录用户在内容平台的角色
     *
     * @param realm 具体服务 Realm
     * @return 角色 List
     */
    @Deprecated
    @WorkerThread
    public abstract List<Role> getRoles(String realm) throws ResourceException;

    //-----------------------------关联用户信息获取---------------------------------

    /**
     * 获取当前登录用户所关联的用户的用户 ID
     *
     * @return 关联用户的用户 ID
     */
    public abstract List<Long> getAssociateUsers();

    /**
     * 将当前登录的用户设置为默认用户
     */
    @Deprecated
    @WorkerThread
    public abstract void setDefaultUser() throws ResourceException;

    //-----------------------------获取第三方信息---------------------------------

    /**
     * 获取第三方登录用户信息
     *
     * @return 第三方登录用户信息
     */
    @Deprecated
    public abstract IThirdPlatformLoginInfo getTPLoginInfo();

    /**
     * 获取第三方登录用户参数信息
     *
     * @return IThirdLoginParam 第三方参数
     */
    @Deprecated
    public abstract IThirdLoginParam getThirdLoginParam();
    //-----------------------------第三方用户绑定---------------------------------

    /**
     * 获取关联第三方用户列表JSON字符串
     *
     * @return JSON字符串,原始返回数据
     */
    @WorkerThread
    public abstract String getThirdUsers() throws ResourceException;

    //-----------------------------邮箱用户绑定---------------------------------

    /**
     * 绑定邮箱
     *
     * @param email 邮箱
     */
    @WorkerThread
    public abstract void bindEmail(String email) throws ResourceException;

    //-----------------------------解绑用户邮箱---------------------------------

    /**
     * 解绑定邮箱
     */
    @WorkerThread
    public abstract void unbindEmail() throws ResourceException;

    /**
     * 解绑第三方用户
     *
     * @param thirdUserId 第三方用户id
     */
    @WorkerThread
    public abstract void unbindThirdUser(String thirdUserId) throws ResourceException;

    /**
     * 解绑手机号
     */
    @WorkerThread
    public abstract void unbindMobile(String mobile) throws ResourceException;

    /**
     * 注销用户
     */
    @WorkerThread
    public abstract void unRegisterUser(String account) throws ResourceException;

    /**
     * 关联的账号
     */
    @WorkerThread
    public abstract Map relationAccount() throws ResourceException;

    /**
     * 账号类型："org"（组织账号）或 "person"（个人账号）
     */
    public abstract String getAccountType();

    /**
     * 获取用户token
     *
     * @return token
     */
    public abstract String getLoginToken();
}
