/*
 * Presents the new authentication SDK's current user through the older account-client CurrentUser
 * type. The user id comes from the organization SDK's selection under the component key, which
 * OrgUtil.setOrgUserId writes. Passport, tokens, login time and account updates delegate to the
 * wrapped new-SDK user given through init, so init must run before those calls, or they throw
 * NullPointerException on the null field. getUserInfo fills a cached User from user-center fields,
 * then overlays organization data. Operations these SDKs don't cover throw
 * UnsupportedOperationException.
 */
package com.nd.sdp.uc.auth;

import android.os.SystemClock;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UCACurrentUser extends CurrentUser {
    private static final String TAG = "UCACurrentUser";
    private User mUser;
    /**
     * Set only through init, and replaced only when a different instance is passed.
     */
    private com.nd.uc.authentication.CurrentUser currentUser;
    /**
     * getAssociateUsers returns this list itself, not a copy.
     */
    private List<Long> mAssociateUsers = new ArrayList<>();

    protected UCACurrentUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void init(com.nd.uc.authentication.CurrentUser current) {
        if (currentUser != current) {
            currentUser = current;
        }
    }

    @Override
    public long getUserId() {
        // Any OrgException yields 0. getUserInfo uses this, querying organization data only for
        // ids of 1 or more.
        long uid = 0;
        try {
            //UC组织用户相关处理
            uid = Org.getIOrgManager().getBizUid("com.nd.sdp.uc_component");
        } catch (OrgException e) {
            Logger.e(TAG, "Org.getIOrgManager().getBizUid获取组织用户ID失败:" + Log.getStackTraceString(e));
        }
        return uid;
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
    public User getUserInfo(boolean force) throws AccountException {
        // Uses an empty realm, which the three-argument overload never reads.
        return getUserInfo("", force);
    }

    @Override
    public User getUserInfo(String realm, boolean force) throws AccountException {
        //用户中心用户相关处理
        User user = getUser();
        try {
            // On ResourceException the fields below keep their cached values and the method moves
            // on to the organization step. The nickname is never taken from the user center.
            com.nd.uc.authentication.model.User ucUser = UCAuthenticationManager.getInstance().getCurrentUser().getUserInfo(force);
            user.setMobile(ucUser.getMobile());
            user.setIsbindMobile(ucUser.getIsbindMobile());
            user.setEmail(ucUser.getEmail());
            user.setIsbindEmail(ucUser.getIsbindEmail());
            user.setSourcePlat(ucUser.getSourcePlat());
            //用户中心用户昵称不更新到组织昵称去
            user.setUserName(ucUser.getUserName());
        } catch (com.nd.smartcan.core.restful.ResourceException e) {
            DaoException ex = new DaoException(1000, e.getMessage());
            ex.setExtraErrorInfo(e.getExtraErrorInfo());
        }
        //当前组织是否存在用户，如果存在则更新组织用户昵称
        if (getUserId() >= 1) {
            try {
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, getUserId());
                if (userInfo != null) {
                    // Because user is passed as the target, uid and nicknames are overwritten from
                    // organization data, while the email and mobile just set from the user center
                    // are kept unless empty.
                    AuthUtil.convertOrgUserToUcUser(userInfo, user);
                }
            } catch (OrgException | DaoException e) {
                Logger.e(TAG, "获取组织用户失败，e=" + e.getMessage());
            }
        }
        return user;
    }

    @Override
    @Deprecated
    public User getUser() {
        // Rebuilds the cached User whenever the organization uid changes, for example after
        // setOrgUserId picks another user, which discards fields that getUserInfo stored for the
        // old uid.
        long uid = getUserId();
        if (mUser == null) {
            mUser = new User(uid);
        } else {
            if (mUser.getUid() != uid) {
                mUser = new User(uid);
            }
        }
        return mUser;
    }

    @Override
    public void updateMobile(String newMobile, String verifyCode,
                             String countyCode) throws IllegalArgumentException, AccountException {
        // Passes an empty password, whereas the two-argument overload passes null for both country
        // code and password.
        updateMobile(newMobile, verifyCode, countyCode, "");
    }

    @Override
    public void updateMobile(String newMobile, String verifyCode, String countyCode,
                             String pwd) throws IllegalArgumentException, AccountException {
        try {
            currentUser.updateMobile(newMobile, verifyCode, countyCode, pwd);
        } catch (ResourceException e) {
            // Converted with status and error info intact; updatePassword and updateUserName do
            // the same.
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void updateMobile(String newMobile,
                             String verifyCode) throws IllegalArgumentException, AccountException {
        updateMobile(newMobile, verifyCode, null, null);
    }

    @Override
    public boolean updatePassword(String origPwd,
                                  String newPwd) throws IllegalArgumentException, AccountException {
        try {
            currentUser.updatePassword(origPwd, newPwd);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
        // Failures surface as AccountException, never as a false return.
        return true;
    }

    @Override
    public void updateUserName(
            String nickName) throws IllegalArgumentException, AccountException {
        try {
            currentUser.updateUserName(nickName);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void updateUserNickName(String newName) throws AccountException {
        try {
            // The user center is updated first, so if that fails the organization nickname is
            // untouched. If the organization update fails afterwards, the user-center change stays
            // in place.
            currentUser.updateUserNickName(newName);
            Org.getIOrgManager().updateCurrentNickName(newName);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        } catch (OrgException e) {
            throw AuthUtil.convertAccountException(e);
        } catch (DaoException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void bindEmail(String email) throws ResourceException {
        currentUser.bindEmail(email);
    }

    @Override
    public void unbindEmail() throws ResourceException {
        currentUser.unbindEmail();
    }

    @Override
    public void unbindThirdUser(String thridPlat) throws ResourceException {
        currentUser.unbindThirdUser(thridPlat);
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return currentUser.getThirdUsers();
    }

    @Override
    public void unbindMobile(String mobile) throws ResourceException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void unRegisterUser(String account) throws ResourceException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public Map relationAccount() throws ResourceException {
        return null;
    }

    @Override
    public String getAccountType() {
        return "org";
    }

    @Override
    public void setDefaultUser() throws ResourceException {
        currentUser.setDefaultUser();
    }

    @Override
    public String getLoginToken() {
        return currentUser.getLoginToken();
    }

    @Override
    public long getServiceTime() {
        // Estimates server time as the token's current time plus elapsed realtime minus login
        // time. With a token time of 1,000,000 ms, elapsedRealtime 50,000 and login time 20,000
        // the result is 1,030,000. It returns 0 when the token or its time is missing.
        return (currentUser.getMacToken() != null && currentUser.getMacToken().getCurrentTime() != null) ? currentUser.getMacToken().getCurrentTime().getTime()
                + SystemClock.elapsedRealtime() - currentUser.getLoginTime() : 0;
    }

    @Override
    public IThirdLoginParam getThirdLoginParam() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public long getLoginTime() {
        return currentUser.getLoginTime();
    }

    @Override
    public List<Long> getAssociateUsers() {
        return mAssociateUsers;
    }

    @Override
    public Date getRefreshTokenTime() {
        return currentUser.getRefreshTokenTime();
    }

    @Override
    public MacToken getMacToken() {
        // Builds a new old-style token on each call, so changes to the returned object do not
        // reach the wrapped user.
        return AuthUtil.convert(currentUser.getMacToken());
    }

    @Override
    public List<Role> getRoles(String realm) throws ResourceException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public String getMobile() throws ResourceException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean updateUserExInfo(String realm, Map<String, String> userExInfo) throws AccountException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> userExInfo) throws AccountException {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public User setCurrentNode(long nodeId) throws DaoException, AccountException {
        throw AuthUtil.newUnsupportedOperationException();
    }
}
