/*
 * Adapts the account client's logged-in user to the adapter's CurrentUser interface by passing
 * each call to the wrapped object. Where the delegate throws the account client's
 * AccountException, the method rethrows it as the adapter's AccountException, while
 * ResourceException and IllegalArgumentException pass through unchanged. User results are wrapped
 * through this package's UserImpl.parseUser, and getServiceTime derives a server clock from the
 * login token and the device's elapsed-time clock.
 */
package com.nd.uc.ucsdkadapter.impl.uc;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.ucsdkadapter.CurrentUser;
import com.nd.uc.ucsdkadapter.core.AccountException;
import com.nd.uc.ucsdkadapter.core.User;

import java.util.List;

/**
 * 当前用户，登录后可获取到当前用户。
 *
 */
public class CurrentUserImpl implements CurrentUser {

    /**
     * Never null: the constructor is private and parseCurrentUser, its only caller, returns null
     * instead of wrapping null.
     */
    private com.nd.smartcan.accountclient.CurrentUser currentUser;

    private CurrentUserImpl(com.nd.smartcan.accountclient.CurrentUser currentUser) {
        this.currentUser = currentUser;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CurrentUser parseCurrentUser(com.nd.smartcan.accountclient.CurrentUser currentUser) {
        return currentUser == null ? null : new CurrentUserImpl(currentUser);
    }

    /**
     * 获取用户ID
     */
    @Override
    public long getUserId() {
        return currentUser.getUserId();
    }

    /**
     * 获取通行证号
     */
    @Override
    public long getPassportId() {
        return currentUser.getPassportId();
    }

    /**
     * 获取当前用户的基本信息，不强制刷新
     *
     * @return 当前用户的基本信息
     */
    @Override
    public User getUserInfo() throws AccountException {
        // Chains getUserInfo() to getUserInfo(false) and then to getUserInfo("", false), so all
        // three overloads end in the realm-taking one.
        return getUserInfo(false);
    }

    /**
     * 获取当前用户的基本信息
     *
     * @param forceRefresh 是否强制刷新
     * @return 当前用户的基本信息
     */
    @Override
    public User getUserInfo(boolean forceRefresh) throws AccountException {
        return getUserInfo("", forceRefresh);
    }

    /**
     * 获取当前用户的基本信息
     *
     * @param realm        域
     * @param forceRefresh 是否强制刷新
     * @return 当前用户的基本信息
     */
    @Override
    public User getUserInfo(String realm, boolean forceRefresh) throws AccountException {
        try {
            return UserImpl.parseUser(currentUser.getUserInfo(realm, forceRefresh));
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            // The converted exception is a new object carrying the original's status and error
            // info, thrown in its place.
            throw ConvertUtil.convertAccountException(e);
        }
    }

    /**
     * 获取当前用户的(\u516c\u53f8) 基本信息
     *
     * @return 当前用户的（公司）基本信息
     */
    @Deprecated
    @Override
    public User getUser() {
        // Unlike getUserInfo, this deprecated call declares no AccountException, so there is
        // nothing to convert.
        return UserImpl.parseUser(currentUser.getUser());
    }

    /**
     * 更新当前用户的手机号码
     *
     * @param mobile      新的手机号码
     * @param smsCode     短信验证码
     * @param countryCode 国家码
     * @throws IllegalArgumentException 参数错误
     * @throws AccountException         更新手机号码失败
     */
    @Override
    public void updateMobile(String mobile, String smsCode,
                             String countryCode) throws IllegalArgumentException, AccountException {
        try {
            // The three updateMobile overloads differ only in which account-client overload they
            // call; all convert failures the same way.
            currentUser.updateMobile(mobile, smsCode, countryCode);
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    /**
     * 更新当前用户的手机号码
     *
     * @param mobile      新的手机号码
     * @param smsCode     短信验证码
     * @param countryCode 国家码
     * @param password    密码
     * @throws IllegalArgumentException 参数错误
     * @throws AccountException         更新手机号码失败
     */
    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode, String password) throws IllegalArgumentException, AccountException {
        try {
            currentUser.updateMobile(mobile, smsCode, countryCode, password);
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    /**
     * 更新当前用户的手机号码
     *
     * @param mobile  新的手机号码
     * @param smsCode 短信验证码
     * @throws IllegalArgumentException 参数错误
     * @throws AccountException         更新手机号码失败
     */
    @Override
    public void updateMobile(String mobile, String smsCode) throws IllegalArgumentException, AccountException {
        try {
        	currentUser.updateMobile(mobile, smsCode);
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    /**
     * 更新当前用户的账号密码
     *
     * @param oldPwd 原密码
     * @param newPwd 新密码
     * @return 更新是否成功，参考值：True=更改成功,False=更改失败
     * @throws IllegalArgumentException 参数错误
     * @throws AccountException         更新密码失败
     */
    @Override
    public boolean updatePassword(String oldPwd, String newPwd) throws IllegalArgumentException, AccountException {
        boolean retValue;
        try {
            // The boolean is the delegate's own answer; a failure thrown as AccountException never
            // reaches the return, so false only comes from a call that completed without throwing.
            retValue = currentUser.updatePassword(oldPwd, newPwd);
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            throw ConvertUtil.convertAccountException(e);
        }
        return retValue;
    }

    /**
     * 修改当前用户的登录名
     *
     * @param userName 新登录名
     * @throws IllegalArgumentException 参数错误
     */
    @Override
    public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
        try {
            currentUser.updateUserName(userName);
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    /**
     * 修改当前用户填写的昵称
     *
     * @param userNickName 昵称
     * @throws AccountException 设置当前用户填写的昵称失败
     */
    @Override
    public void updateUserNickName(String userNickName) throws AccountException {
        try {
            currentUser.updateUserNickName(userNickName);
        } catch (com.nd.smartcan.accountclient.core.AccountException e) {
            throw ConvertUtil.convertAccountException(e);
        }
    }

    /**
     * 绑定当前用户的邮箱
     *
     * @param email 邮箱地址
     */
    @Override
    public void bindEmail(String email) throws ResourceException {
        // No try block here: the bind, unbind, third-party and default-user calls let
        // ResourceException reach the caller as is.
        currentUser.bindEmail(email);
    }

    /**
     * 解绑当前用户的邮箱
     */
    @Override
    public void unbindEmail() throws ResourceException {
    	currentUser.unbindEmail();
    }

    /**
     * 解绑当前用户第三方账号
     *
     * @param source_platform 第三方平台
     */
    @Override
    public void unbindThirdUser(String source_platform) throws ResourceException {
    	currentUser.unbindThirdUser(source_platform);
    }

    /**
     * 获取当前用户所绑定的第三方账号
     *
     * @return 第三方账号信息
     * @throws ResourceException 获取当前用户所绑定的第三方账号失败
     */
    @Override
    public String getThirdUsers() throws ResourceException {
        return currentUser.getThirdUsers();
    }

    /**
     * 设置当前用户为默认用户
     *
     * @throws ResourceException 设置当前用户为默认用户失败
     */
    @Override
    public void setDefaultUser() throws ResourceException {
    	currentUser.setDefaultUser();
    }

    /**
     * 获取当前用户的所有关联用户
     *
     * @return 关联用户ID列表
     */
    @Override
    public List<Long> getAssociateUsers() {
        return currentUser.getAssociateUsers();
    }

    /**
     * 获取当前用户登录token
     *
     * @return 当前用户登录token
     */
    @Override
    public String getLoginToken() {
        return currentUser.getLoginToken();
    }

    /**
     * 服务端时间：登录时的服务端时间加上登录后经过的时间，无令牌时返回0
     */
    @Override
    public long getServiceTime() {
        // A missing token or a token without a current time gives 0; getMacToken is called anew
        // for each check and for the read.
        if (currentUser.getMacToken() != null && currentUser.getMacToken().getCurrentTime() != null) {
            // Example: server time 1,000,000 ms at login, login time 5,000 and elapsedRealtime now
            // 65,000 give 1,000,000 + 65,000 - 5,000 = 1,060,000, i.e. 60 seconds past the
            // server's login time. This only holds if getLoginTime is a reading of
            // SystemClock.elapsedRealtime, which counts milliseconds since boot including sleep
            // and ignores changes to the wall clock.
            return currentUser.getMacToken().getCurrentTime().getTime() + SystemClock.elapsedRealtime() - currentUser.getLoginTime();
        }
        return 0;
    }
}
