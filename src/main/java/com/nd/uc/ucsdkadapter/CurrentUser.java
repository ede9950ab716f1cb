/*
 * Operations on the signed-in account: reading its user ID, session token, passport ID and
 * profile, changing its nickname, user name, mobile, password and email, and listing or unbinding
 * linked third-party users.
 */
package com.nd.uc.ucsdkadapter;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.ucsdkadapter.core.AccountException;
import com.nd.uc.ucsdkadapter.core.User;

import java.util.List;

public interface CurrentUser {

    @Deprecated
    User getUser();

    /**
     * 获取当前UID
     * @return 当前用户UID
     */
    long getUserId();

    /**
     * 获取服务时间
     */
    long getServiceTime();

    /**
     * 获取当前SESSION ID
     * @return 当前SESSION ID
     */
    String getLoginToken();

    void updateUserNickName(String nickName) throws AccountException;

    void updateUserName(String userName) throws IllegalArgumentException, AccountException;

    void updateMobile(String phone, String smsCode) throws IllegalArgumentException, AccountException;

    /**
     * Takes the SMS code first and the mobile second, the reverse of the two-argument form; all
     * arguments are plain strings, so a swapped call still compiles.
     */
    void updateMobile(String smsCode, String mobile, String password) throws IllegalArgumentException, AccountException;

    void updateMobile(String iUserId, String smsCode, String mobile, String encodedData) throws IllegalArgumentException, AccountException;

    /**
     * Reports the outcome as a boolean and can also throw, so callers must handle both.
     */
    boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException, AccountException;

    void bindEmail(String email) throws ResourceException;

    void unbindEmail() throws ResourceException;

    /**
     * Returns the linked accounts as user IDs.
     */
    List<Long> getAssociateUsers();
    //获取第三方用户信息
    String getThirdUsers() throws ResourceException;
    //解除第三方的绑定
    void unbindThirdUser(String thirdUserId) throws ResourceException;

    /**
     * 当前账号的认证信息
     * @return 认证信息ID
     */
    public long getPassportId();

    /**
     * 设置为默认用户
     * @throws ResourceException
     */
    void  setDefaultUser() throws ResourceException;

    /**
     * 获当前用户的基本信息
     *
     * @param isRefresh 是否强制从网络刷性
     * @throws AccountException
     */
    User getUserInfo(boolean isRefresh) throws AccountException;

    /**
     * 获取当前用户的详细基本信息
     *
     * @throws AccountException
     */
    User getUserInfo(String masks, boolean isRefresh) throws AccountException;

    /**
     * Unlike the overloads above, this form takes no refresh flag.
     */
    User getUserInfo() throws AccountException;

}
