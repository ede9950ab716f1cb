/*
 * Adapts the smartcan account client's CurrentUser contract to the Uc account manager and
 * UCAuthenticationManager for a personal account. One lazily created instance, held by the nested
 * holder class, answers identity questions by reading the current Uc account. Profile changes to
 * mobile, password, user name, nickname and email are forwarded to UCAuthenticationManager's
 * current user. Those forwarders log a ResourceException at warning level and rethrow it as an
 * AccountException built by AuthUtil. getUser and getUserInfo share one cached User object, which
 * is replaced whenever the current account id changes. Much of the remaining contract returns
 * fixed values or throws the exception from AuthUtil.newUnsupportedOperationException.
 */
package com.nd.sdp.uc.auth;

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
import com.nd.uc.account.AccountInfo;
import com.nd.uc.account.CurrentAccount;
import com.nd.uc.account.Uc;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UCPersonCurrentUser extends CurrentUser {
    private static final String TAG = UCPersonCurrentUser.class.getSimpleName();
    /**
     * Cached User for the last account id seen by getUser. getUserInfo fills this same object in
     * place, so every caller holding the returned reference sees the refreshed fields.
     */
    private User mUser;

    private UCPersonCurrentUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The JVM initialises this holder class, and so creates INSTANCE, only on the first call to
     * getInstance. Class initialisation runs once, so no explicit locking is needed.
     */
    private static class SingletonInner {
        private static final UCPersonCurrentUser INSTANCE = new UCPersonCurrentUser();

        private SingletonInner() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static UCPersonCurrentUser getInstance() {
        return SingletonInner.INSTANCE;
    }

    @Override
    public long getUserId() {
        // Yields 0 when no account is signed in, and getUser then keys its cached User to uid 0.
        CurrentAccount currentAccount = Uc.getAccountManager().getCurrentAccount();
        return currentAccount != null ? currentAccount.getAccountId() : 0;
    }

    @Override
    public long getPassportId() {
        return 0;
    }

    @Override
    public User getUserInfo() throws AccountException {
        // The overloads chain down to getUserInfo("", force), and that method ignores the realm
        // argument.
        return getUserInfo(false);
    }

    @Override
    public User getUserInfo(boolean force) throws AccountException {
        return getUserInfo("", force);
    }

    @Override
    public User getUserInfo(String realm, boolean force) throws AccountException {
        // Calling getUser first ensures the fields below are written into the User that belongs to
        // the current account id.
        User result = getUser();
        try {
            // The force flag is passed unchanged to getAccountInfo.
            AccountInfo user = Uc.getAccountManager().getCurrentAccount().getAccountInfo(force);

            result.setNickName(user.getNickName());
            // The short nickname is taken from the "Py" getter and the full nickname from the
            // "Pinyin" getter. The same split is used for the real name below.
            result.setNickNameShort(user.getNickNamePy());
            result.setNickNameFull(user.getNickNamePinyin());
            result.setMobile(user.getMobile());
            result.setEmail(user.getEmail());
            result.setIsbindMobile(user.getIsbindMobile());
            // The email-bound flag is taken from the account's email status.
            result.setIsbindEmail(user.getEmailStatus());

            // Fields that User has no setters for are written under snake_case keys into the map
            // returned by getOrgExInfo. This only reaches the User if that map is its own mutable
            // map.
            Map<String, Object> orgExInfo = result.getOrgExInfo();
            orgExInfo.put("real_name", user.getRealName());
            orgExInfo.put("real_name_short", user.getRealNamePy());
            orgExInfo.put("real_name_full", user.getRealNamePinyin());
            orgExInfo.put("country_code", user.getCountryCode());
            orgExInfo.put("gender", user.getGender());
            orgExInfo.put("passport", user.getPassport());
            orgExInfo.put("id_card", user.getIdCard());
            orgExInfo.put("birthday", user.getBirthday());

            return result;
        } catch (ResourceException e) {
            logError(e);
            throw convertAccountException(e);
        }
    }

    @Override
    public User getUser() {
        long uid = getUserId();
        // For example, if the cached User has uid 5 and the account switches to 7, a new User(7)
        // replaces it. Signing out gives User(0).
        if (mUser == null || mUser.getUid() != uid) {
            mUser = new User(uid);
        }
        return mUser;
    }

    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode)
            throws IllegalArgumentException, AccountException {
        // Passes an empty password. The four-argument overload never forwards the password to
        // UCAuthenticationManager.
        updateMobile(mobile, smsCode, countryCode, "");
    }

    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode, String password)
            throws IllegalArgumentException, AccountException {
        try {
            UCAuthenticationManager.getInstance().updateMobile(mobile, smsCode, countryCode);
        } catch (ResourceException e) {
            logError(e);
            throw convertAccountException(e);
        }
    }

    @Override
    public void updateMobile(String mobile, String smsCode) throws IllegalArgumentException, AccountException {
        // Uses an empty country code and an empty password.
        updateMobile(mobile, smsCode, "", "");
    }

    @Override
    public boolean updatePassword(String oldPwd, String newPwd) throws IllegalArgumentException, AccountException {
        try {
            // Returns true whenever the call does not throw. Failures surface as AccountException,
            // so this method never returns false.
            UCAuthenticationManager.getInstance().getCurrentUser().updatePassword(oldPwd, newPwd);
            return true;
        } catch (ResourceException e) {
            logError(e);
            throw convertAccountException(e);
        }
    }

    @Override
    public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
        try {
            UCAuthenticationManager.getInstance().getCurrentUser().updateUserName(userName);
        } catch (ResourceException e) {
            logError(e);
            throw convertAccountException(e);
        }
    }

    @Override
    public void updateUserNickName(String userNickName) throws AccountException {
        try {
            UCAuthenticationManager.getInstance().getCurrentUser().updateUserNickName(userNickName);
        } catch (ResourceException e) {
            logError(e);
            throw convertAccountException(e);
        }
    }

    @Override
    public void bindEmail(String email) throws ResourceException {
        // Unlike the update methods, this lets ResourceException propagate without logging or
        // conversion.
        UCAuthenticationManager.getInstance().getCurrentUser().bindEmail(email);
    }

    @Override
    public void unbindEmail() throws ResourceException {
        UCAuthenticationManager.getInstance().getCurrentUser().unbindEmail();
    }

    @Override
    public void unbindThirdUser(String sourcePlat) throws ResourceException {

    }

    @Override
    public void unbindMobile(String mobile) throws ResourceException {

    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return UCAuthenticationManager.getInstance().getCurrentUser().getThirdUsers();
    }

    @Override
    public void unRegisterUser(String account) throws ResourceException {

    }

    @Override
    public void setDefaultUser() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public List<Long> getAssociateUsers() {
        // Collections.emptyList() is immutable, so callers cannot add to the list returned here.
        return Collections.emptyList();
    }

    @Override
    public Map relationAccount() throws ResourceException {
        return null;
    }

    @Override
    public String getLoginToken() {
        return UCAuthenticationManager.getInstance().getCurrentUser().getLoginToken();
    }

    @Override
    public long getServiceTime() {
        return 0;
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
        return 0;
    }

    @Override
    public Date getRefreshTokenTime() {
        return null;
    }

    @Override
    public MacToken getMacToken() {
        return null;
    }

    @Override
    public List<Role> getRoles(String realm) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public String getMobile() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean updateUserExInfo(String realm, Map<String, String> info) throws AccountException {
        return false;
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> info) throws AccountException {
        return false;
    }

    @Override
    public User setCurrentNode(long nodeId) throws DaoException, AccountException {
        return null;
    }

    @Override
    public String getAccountType() {
        // Identifies this implementation as the "person" account type.
        return "person";
    }

    private void logError(Exception e) {
        // Only the message is logged; the stack trace is not recorded.
        Logger.w(TAG, e.getMessage());
    }

    private AccountException convertAccountException(ResourceException e) {
        return AuthUtil.convertAccountException(e);
    }
}
