/*
 * Presents the organization-center login as the account client's CurrentUser, delegating work to
 * the org SDK and the UC authentication manager. The user id always comes from the authentication
 * manager's login result at index 0. Reading it also pushes the id into the org manager's business
 * uid for this component when the two differ. The profile fetched from the network is written into
 * one cached User object, which is recreated whenever the id changes. Org SDK failures are logged
 * and converted into AccountException or ResourceException through AuthUtil. Many methods are
 * stubs that return null, 0 or false, or do nothing.
 */
package com.nd.sdp.uc.auth;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.LoginResult;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 组织中心当前用户信息对象，本对象不需要做登录相关处理，调用组织中心SDK完成账号信息串的维护
 */
public class UCOrgCurrentUser extends CurrentUser {

    private static final String TAG = UCOrgCurrentUser.class.getSimpleName();
    // 其他账号ID列表
    private List<Long> mAssociateUsers = new ArrayList<>();

    /**
     * Cached User returned by getUser and filled in by getUserInfo; it is replaced when the
     * current user id changes.
     */
    private User mUser;

    /**
     * Parses the comma-separated associated-user string from the UC preferences. For example,
     * "12,abc,34" yields [12, 34], and "abc" is only logged. This runs once per process because
     * the instance is a singleton, so later preference changes are not seen.
     */
    private UCOrgCurrentUser() {
        // 从UC配置文件中获取关联用户信息串
        String strUsers = PreferencesConfig.getInstance(AppContextUtils.getContext()).getUserItems();
        if (!TextUtils.isEmpty(strUsers)) {
            // 获取关联用户ID列表
            final String strDivder = ",";
            String[] items = TextUtils.split(strUsers, strDivder);
            for (String s : items) {
                try {
                    long userId = Long.parseLong(s);
                    mAssociateUsers.add(userId);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily, and
     * JVM class initialisation makes that creation happen only once.
     */
    public static UCOrgCurrentUser getInstance() {
        return SingletonInner.INSTANCE;
    }

    @Override
    public User setCurrentNode(long node) throws DaoException, AccountException {
        // 目前不处理
        return null;
    }

    /**
     * Constant account-type tag that identifies this implementation to callers.
     */
    @Override
    public String getAccountType() {
        return "org";
    }

    /**
     * Returns 0 when there is no login result or its uid cannot be parsed. When the id is
     * positive, it also updates the org manager's business uid for "com.nd.sdp.uc_component" if
     * that value differs. A failure there is logged and does not change the returned id.
     */
    @Override
    public long getUserId() {
        long userId = 0L;
        if (UCAuthenticationManager.getInstance().getLoginResult(0) != null) {
            userId = StringUtils.parseStringToLong(UCAuthenticationManager.getInstance().getLoginResult(0).getUid(), 0);
        }

        try {
            if (userId > 0 && Org.getIOrgManager().getBizUid("com.nd.sdp.uc_component") != userId)
                Org.getIOrgManager().setBizUid("com.nd.sdp.uc_component", userId);
        } catch (OrgException e) {
            logError(e);
        }

        return userId;
    }

    @Override
    public long getPassportId() {
        return 0;
    }

    @Override
    public List<Role> getRoles(String realm) throws ResourceException {
        return null;
    }

    @Override
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    @Override
    public User getUserInfo(boolean needRefresh) throws AccountException {
        return getUserInfo("", needRefresh);
    }

    /**
     * realm and needRefresh are ignored, and the profile is always fetched from the network. The
     * fields are written into the cached User from getUser, so earlier callers holding that object
     * also see the new values. OrgException and DaoException both surface as AccountException.
     */
    @Override
    public User getUserInfo(String realm, boolean needRefresh) throws AccountException {
        User user = getUser();

        try {
            final UserInfo orgUser = Org.getIOrgManager().getUserInfoFromNet(getUserId());

            user.setNickName(orgUser.getNickName());
            user.setNickNameShort(orgUser.getNicknamePy());

            // Extra organization fields are stored under fixed string keys in the user's org
            // extension map, replacing any earlier values.
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            orgExInfo.put("real_name", orgUser.getRealName());
            orgExInfo.put("real_name_short", orgUser.getRealNamePy());
            orgExInfo.put("real_name_full", orgUser.getRealNamePinyin());
            orgExInfo.put("org_user_code", orgUser.getOrgUserCode());
            orgExInfo.put("country_code", orgUser.getCountryCode());
            orgExInfo.put("gender", orgUser.getGender());
            orgExInfo.put("passport", orgUser.getPassport());
            orgExInfo.put("id_card", orgUser.getIdCard());
            orgExInfo.put("birthday", orgUser.getBirthday());

            user.setMobile(orgUser.getMobile());
            user.setEmail(orgUser.getEmail());
            user.setIsbindMobile(orgUser.getMobileStatus());
            user.setIsbindEmail(orgUser.getEmailStatus());

        } catch (OrgException e) {
            logError(e);
            throw newAccountException(e);
        } catch (DaoException e) {
            logError(e);
            throw convertAccountException(e);
        }

        return user;
    }

    /**
     * If the cached user has uid 5 and the current id is now 7, a new User(7) replaces it and the
     * fields filled in earlier are lost. If the id is unchanged, the same object is returned.
     */
    @Override
    public User getUser() {
        final long userId = getUserId();
        if (mUser == null || mUser.getUid() != userId)
            mUser = new User(userId);

        return mUser;
    }

    /**
     * Forwards with an empty password, which the four-argument overload does not use anyway.
     */
    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode) throws IllegalArgumentException, AccountException {
        updateMobile(mobile, smsCode, countryCode, "");
    }

    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode, String password) throws IllegalArgumentException, AccountException {
        try {
            // 未使用密码修改手机号
            Org.getIOrgManager().updateMobile(mobile, smsCode, countryCode);
        } catch (OrgException e) {
            logError(e);
            throw newAccountException(e);
        }catch (ResourceException e){
            logError(e);
            throw convertAccountException(e);
        }
    }

    /**
     * Passes empty strings for both the country code and the password.
     */
    @Override
    public void updateMobile(String mobile, String smsCode) throws IllegalArgumentException, AccountException {
        // 未传递国家码和密码，使用默认值
        updateMobile(mobile, smsCode, "", "");
    }

    /**
     * Returns without doing anything and without throwing, so callers get no signal that nothing
     * changed.
     */
    @Override
    public void updateUserName(String userName) throws IllegalArgumentException, AccountException {
        // 不支持更新用户名，即登录名
    }

    @Override
    public void updateUserNickName(String userNickName) throws AccountException {
        try {
            Org.getIOrgManager().updateCurrentNickName(userNickName);
        } catch (OrgException e) {
            logError(e);
            throw newAccountException(e);
        } catch (DaoException e) {
            logError(e);
            throw convertAccountException(e);
        }
    }

    /**
     * Chooses the path from the "use org account to login" preference. On the org path, the
     * LoginResult returned by the password change is converted and handed to the authentication
     * manager, so the current user's tokens come from that result. The method returns true
     * whenever no exception is thrown; on the other path, the result of the personal-center call
     * is discarded.
     */
    @Override
    public boolean updatePassword(String nedPword, String newPword) throws AccountException {
        boolean useOrgAccountToLogin = PreferencesConfig
                .getInstance(AppContextUtils.getContext())
                .getUseOrgAccountToLogin();
        if (useOrgAccountToLogin) {
            try {
                LoginResult result =
                        Org.getIOrgManager()
                                .updatePassword(nedPword, newPword);

                UCAuthenticationManager.getInstance()
                        .convertLoginResultToCurUser(convertLoginResult(result));
            } catch (OrgException e) {
                logError(e);
                throw newAccountException(e);
            } catch (ResourceException e) {
                logError(e);
                throw convertAccountException(e);
            }
        } else {
            // 如果不是使用组织账号登录，则调用个人中心修改密码
            UCPersonCurrentUser.getInstance().updatePassword(nedPword, newPword);
        }

        return true;
    }

    /**
     * Copies the token, MAC and time fields from the org SDK result into the authentication model.
     * The uid is turned into a String with String.valueOf; a null input returns null.
     */
    private com.nd.uc.authentication.model.LoginResult convertLoginResult(LoginResult oldResult) {
        if (oldResult == null) return null;

        com.nd.uc.authentication.model.LoginResult result =
                new com.nd.uc.authentication.model.LoginResult();

        result.setAccessToken(oldResult.getAccessToken());
        result.setUid(String.valueOf(oldResult.getUid()));
        result.setMacAlgorithm(oldResult.getMacAlgorithm());
        result.setRefreshToken(oldResult.getRefreshToken());
        result.setMacKey(oldResult.getMacKey());

        result.setExpireAt(oldResult.getExpiresAt());
        result.setServerTime(oldResult.getServerTime());

        return result;

    }

    @Override
    public Map relationAccount() throws ResourceException {
        // 暂不实现
        return null;
    }

    /**
     * Returns the internal list itself, so a caller that changes it also changes what later
     * callers see.
     */
    @Override
    public List<Long> getAssociateUsers() {
        return mAssociateUsers;
    }

    @Override
    public String getLoginToken() {
        // not implement
        return null;
    }

    @Override
    public long getServiceTime() {
        return 0;
    }

    @Override
    public void unRegisterUser(String pwd) throws ResourceException{

    }

    @Override
    public IThirdLoginParam getThirdLoginParam() {
        // not implement
        return null;
    }

    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        // not implement
        return null;
    }

    @Override
    public long getLoginTime() {
        // not implement
        return 0;
    }

    @Override
    public Date getRefreshTokenTime() {
        // not implement
        return null;
    }

    @Override
    public MacToken getMacToken() {
        // not implement
        return null;
    }

    @Override
    public String getMobile() throws ResourceException {
        // not implement
        return null;
    }

    /**
     * Any OrgException is logged, then replaced by a generic ResourceException from AuthUtil that
     * does not carry the original message.
     */
    @Override
    public void bindEmail(String email) throws ResourceException {

        try {
            Org.getIOrgManager().updateEmail(
                    1,
                    email,
                    "");
        } catch (OrgException e) {
            logError(e);
            throw newResourceException();
        }
    }

    /**
     * Failures are handled the same way as in bindEmail: logged, then replaced by a generic
     * ResourceException.
     */
    @Override
    public void unbindEmail() throws ResourceException {

        try {
            Org.getIOrgManager().unbindEmail();
        } catch (OrgException e) {
            logError(e);
            throw newResourceException();
        }
    }

    @Override
    public void unbindMobile(String mobile) throws ResourceException {

    }

    @Override
    public boolean updateUserExInfo(String realm, Map<String, String> map) throws AccountException {
        // not implement
        return false;
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> map) throws AccountException {
        // not implement
        return false;
    }

    @Override
    public void unbindThirdUser(String sourcePlat) throws ResourceException {

    }

    /**
     * The third-party account data from the org SDK is not used, and the method returns null on
     * every path; an OrgException is only logged.
     */
    @Override
    public String getThirdUsers() throws ResourceException {
        // not implement
        try {
            Org.getIOrgManager().getThirdAccounts();

        } catch (OrgException e) {
            Logger.w(TAG, e.getMessage());
            newResourceException();
        }
        return null;
    }

    @Override
    public void setDefaultUser() throws ResourceException {
        // not implement
    }

    /**
     * Holds the single instance, which is created during this class's initialisation on the first
     * getInstance call.
     */
    private static class SingletonInner {
        private static final UCOrgCurrentUser INSTANCE = new UCOrgCurrentUser();

        private SingletonInner() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Thin wrappers so that every conversion from an org SDK error to an account-client exception
     * goes through AuthUtil.
     */
    private AccountException newAccountException(Exception e) {
        return AuthUtil.newAccountException(e);
    }

    private ResourceException newResourceException() {
        return AuthUtil.newResourceException();
    }

    private AccountException convertAccountException(DaoException e) {
        return AuthUtil.convertAccountException(e);
    }

    private AccountException convertAccountException(ResourceException e) {
        return AuthUtil.convertAccountException(e);
    }

    /**
     * Logs only the exception message at warning level, without a stack trace.
     */
    private void logError(Exception e) {
        Logger.w(TAG, e.getMessage());
    }
}
