/*
 * Wraps the authentication SDK's current user behind the adapter's CurrentUser interface, and each
 * method delegates to the wrapped object. Calls made inside try blocks rethrow ResourceException
 * as AccountException via ConvertUtil. The email, third-party user and default-user calls let
 * ResourceException pass through unchanged. User results are converted with UserImpl.parseUser,
 * and the shorter overloads of getUserInfo and updateMobile all funnel into their fullest form.
 * Instances come only from parseCurrentUser, because the constructor is private.
 */
package com.nd.uc.ucsdkadapter.impl.auth;

import android.os.SystemClock;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.ucsdkadapter.CurrentUser;
import com.nd.uc.ucsdkadapter.core.AccountException;
import com.nd.uc.ucsdkadapter.core.User;

import java.util.List;

public class CurrentUserImpl implements CurrentUser {

    private com.nd.uc.authentication.CurrentUser currentUser;

    private CurrentUserImpl(com.nd.uc.authentication.CurrentUser currentUser) {
        this.currentUser = currentUser;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null in gives null out, so callers such as LoginCallbackImpl may hand a null adapter user
     * onward.
     */
    public static CurrentUser parseCurrentUser(com.nd.uc.authentication.CurrentUser mCurrentUser) {
        return mCurrentUser == null ? null : new CurrentUserImpl(mCurrentUser);
    }

    @Override
    public long getUserId() {
        return currentUser.getUserId();
    }

    @Override
    public long getPassportId() {
        return currentUser.getPassportId();
    }


    @Override
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    @Override
    public User getUserInfo(boolean focus) throws AccountException {
        return getUserInfo("", focus);
    }

    /**
     * Only focus is passed on to the SDK; the scene argument does not affect the result.
     */
    @Override
    public User getUserInfo(String scene, boolean focus) throws AccountException {
        try {
            return UserImpl.parseUser(currentUser.getUserInfo(focus));
        } catch (ResourceException resourceException) {
            throw ConvertUtil.convertAccountException(resourceException);
        }
    }

    @Override
    @Deprecated
    public User getUser() {
        // Builds a local user object carrying only the current user id instead of fetching profile
        // data, so its other fields keep whatever defaults the model gives them.
        final com.nd.uc.authentication.model.User bizUser = new com.nd.uc.authentication.model.User();
        bizUser.setUid(currentUser.getUserId());
        return UserImpl.parseUser(bizUser);
    }

    @Override
    public void updateMobile(String newMobile, String code, String countryCode) throws IllegalArgumentException,
            AccountException {
        // Password is sent as an empty string here, while the two-argument overload below passes
        // null for both the country code and the password.
        updateMobile(newMobile, code, countryCode, "");
    }

    @Override
    public void updateMobile(String newMobile, String code, String countryCode,
                             String password) throws IllegalArgumentException, AccountException {
        try {
            this.currentUser.updateMobile(newMobile, code, countryCode, password);
        } catch (ResourceException resourceException) {
            throw ConvertUtil.convertAccountException(resourceException);
        }
    }

    @Override
    public void updateMobile(String newMobile, String smsCode) throws IllegalArgumentException, AccountException {
        updateMobile(newMobile, smsCode, null, null);
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException, AccountException {
        try {
            this.currentUser.updatePassword(oldPassword, newPassword);
        } catch (ResourceException resourceException) {
            throw ConvertUtil.convertAccountException(resourceException);
        }
        // Reached only when the SDK call finishes without throwing; failures surface as
        // AccountException, so this method never returns false.
        return true;
    }

    @Override
    public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
        try {
            this.currentUser.updateUserName(userName);
        } catch (ResourceException resourceException) {
            throw ConvertUtil.convertAccountException(resourceException);
        }
    }

    @Override
    public void updateUserNickName(String nickName) throws AccountException {
        try {
            this.currentUser.updateUserNickName(nickName);
        } catch (ResourceException resourceException) {
            throw ConvertUtil.convertAccountException(resourceException);
        }
    }

    @Override
    public void bindEmail(String email) throws ResourceException {
        this.currentUser.bindEmail(email);
    }

    @Override
    public void unbindEmail() throws ResourceException {
        this.currentUser.unbindEmail();
    }

    @Override
    public void unbindThirdUser(String sourcePlat) throws ResourceException {
        this.currentUser.unbindThirdUser(sourcePlat);
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return this.currentUser.getThirdUsers();
    }

    @Override
    public void setDefaultUser() throws ResourceException {
        this.currentUser.setDefaultUser();
    }

    @Override
    public List<Long> getAssociateUsers() {
        return this.currentUser.getAssociateUsers();
    }

    @Override
    public String getLoginToken() {
        return this.currentUser.getLoginToken();
    }

    @Override
    public long getServiceTime() {
        // 令牌中的服务器时间加上登录后经过的时间
        long serviceTime = 0;
        // Without a mac token, or without a server time inside it, the method returns 0.
        if ((null != currentUser.getMacToken()) && (null != currentUser.getMacToken().getCurrentTime())) {
            // Adds the time elapsed since login to the server time stored in the token. For
            // example, a token time of 1,000,000 ms, a login time of 5,000 and a current
            // elapsedRealtime of 8,000 give a diff of 3,000 and a result of 1,003,000.
            long diff = SystemClock.elapsedRealtime() - currentUser.getLoginTime();

            serviceTime = currentUser.getMacToken().getCurrentTime().getTime() + diff;
        }
        return serviceTime;
    }
}
