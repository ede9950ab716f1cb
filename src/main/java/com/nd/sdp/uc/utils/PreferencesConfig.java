/*
 * Holds login-related settings in preferences through PreferencesUtils, one fixed key per value,
 * behind a lazily created single instance. Every accessor reads or writes with the application
 * context captured when the instance was first built. Getters without an argument supply a
 * default: an empty string for text, 0 for ids and times, and false for flags, except auto-login,
 * which defaults to true. The bind-mobile prompt time is the one value stored per user, keyed by
 * the currently signed-in user id.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 登录信息缓存
 * <p>缓存登录信息
 */
public class PreferencesConfig {

    /**
     * These strings are the stored key names; changing one leaves earlier saved values unreadable
     * under it.
     */
    private static final String ACCOUNT = "ACCOUNT";
    private static final String ORG_NAME = "ORG_NAME";
    private static final String VORG_NAME = "VORG_NAME";
    private static final String AUTOLOGIN = "AUTOLOGIN";
    private static final String CHOOSE_ORG_NAME = "CHOOSE_ORG_NAME";
    private static final String CHOOSE_ORG_FULL_NAME = "CHOOSE_ORG_FULL_NAME";
    private static final String UID = "UID";
    private static final String USER_ITEMS = "USER_ITEMS";
    private static final String BIND_MOBILE_PROMPT_TIME = "BIND_MOBILE_PROMPT_TIME";
    private static final String IS_LOGIN_THIRD_PLATFORM = "IS_LOGIN_THIRD_PLATFORM";
    private static final String AGREEMENT_RESPONSE = "AGREEMENT_RESPONSE";
    private static final String AGREEMENT_LAST_UPDATE_TIME = "AGREEMENT_LAST_UPDATE_TIME";
    private static final String AGREEMENT_LAST_CHECK_STATE = "AGREEMENT_LAST_CHECK_STATE";
    private static final String USE_ORG_ACCOUNT_TO_LOGIN = "USE_ORG_ACCOUNT_TO_LOGIN";
    private static final String ACCOUNT_TYPE = "ACCOUNT_TYPE";
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static PreferencesConfig mInstance;
    private Context mContext;

    private PreferencesConfig(Context context) {
        // Keeping the application context means the singleton never holds on to the Activity that
        // asked first; a null context leaves mContext null.
        if (context != null)
            mContext = context.getApplicationContext();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PreferencesConfig getInstance(Context context) {
        // Only the first caller's context is used; any context passed on later calls is ignored.
        if (mInstance == null) {
            mInstance = new PreferencesConfig(context);
        }
        return mInstance;
    }

    public boolean isAutoLogin() {
        // Auto-login counts as on until it has been saved as false.
        return isAutoLogin(true);
    }

    public boolean isAutoLogin(boolean def) {
        return PreferencesUtils.getBoolean(mContext, AUTOLOGIN, def);
    }

    public void setAutoLogin(boolean autoLogin) {
        PreferencesUtils.putBoolean(mContext, AUTOLOGIN, autoLogin);
    }

    public String getAccount() {
        // Returns an empty string when no account has been saved.
        return getAccount("");
    }

    public String getAccount(String def) {
        return PreferencesUtils.getString(mContext, ACCOUNT, def);
    }

    public void setAccount(String account) {
        PreferencesUtils.putString(mContext, ACCOUNT, account);
    }

    /**
     * 获取当前机构名称
     */
    public String getOrgName() {
        // Empty string when nothing is saved; the other name getters below follow the same
        // pattern.
        return getOrgName("");
    }

    public String getOrgName(String def) {
        return PreferencesUtils.getString(mContext, ORG_NAME, def);
    }

    /**
     * 保存当前机构名称
     *
     * @param orgName 所选机构名称
     */
    public void setOrgName(String orgName) {
        PreferencesUtils.putString(mContext, ORG_NAME, orgName);
    }

    /**
     * @return 所属公司名称
     */
    public String getVOrgName() {
        return getVOrgName("");
    }

    public String getVOrgName(String def) {
        return PreferencesUtils.getString(mContext, VORG_NAME, def);
    }

    public void setVOrgName(String vOrgName) {
        PreferencesUtils.putString(mContext, VORG_NAME, vOrgName);
    }

    /**
     * 获取所选机构名称
     */
    public String getChooseOrgName() {
        return getChooseOrgName("");
    }

    public String getChooseOrgName(String def) {
        return PreferencesUtils.getString(mContext, CHOOSE_ORG_NAME, def);
    }

    /**
     * 保存所选机构名称
     *
     * @param chooseOrgName 所选机构名称
     */
    public void setChooseOrgName(String chooseOrgName) {
        PreferencesUtils.putString(mContext, CHOOSE_ORG_NAME, chooseOrgName);
    }


    /**
     * 获取所选机构名称全路径
     */
    public String getChooseOrgFullName() {
        return getChooseOrgFullName("");
    }

    public String getChooseOrgFullName(String def) {
        return PreferencesUtils.getString(mContext, CHOOSE_ORG_FULL_NAME, def);
    }

    /**
     * 保存所选机构名称全路径
     *
     * @param chooseOrgFullName 所选机构名称全路径
     */
    public void setChooseOrgFullName(String chooseOrgFullName) {
        PreferencesUtils.putString(mContext, CHOOSE_ORG_FULL_NAME, chooseOrgFullName);
    }

    /**
     * 获取账户 uId
     */
    public long getUId() {
        // 0 when no id has been cached.
        return getUId(0);
    }

    public long getUId(long def) {
        return PreferencesUtils.getLong(mContext, UID, def);
    }

    /**
     * 缓存账户 uId
     */
    public void setUId(long uId) {
        PreferencesUtils.putLong(mContext, UID, uId);
    }

    /**
     * 设置用户信息
     *
     * @param userItems 用户信息字符串
     */
    public void setUserItems(String userItems) {
        PreferencesUtils.putString(mContext, USER_ITEMS, userItems);
    }

    /**
     * 获取用户信息
     */
    public String getUserItems() {
        // Empty string when nothing is saved; there is no overload that takes a default.
        return PreferencesUtils.getString(mContext, USER_ITEMS, "");
    }

    /**
     * @return 功能说明见: {@link #setBindMobilePromptTime(long)}
     */
    public long getBindMobilePromptTime() {
        // The key carries the current user id, so user 123 reads BIND_MOBILE_PROMPT_TIME_123 and
        // each user keeps a separate timestamp, 0 if never set. The id is read at call time, so
        // the getter and setter only match while the same user is signed in.
        return PreferencesUtils.getLong(mContext, BIND_MOBILE_PROMPT_TIME + "_" + UCManager.getInstance().getCurrentUserId(), 0);
    }

    /**
     * 设置当前用户最后一次提醒绑定手机号码的时间戳
     *
     * @param bindMobilePromptTime 时间戳
     */
    public void setBindMobilePromptTime(long bindMobilePromptTime) {
        // Writes under the same per-user key that the getter reads.
        PreferencesUtils.putLong(mContext, BIND_MOBILE_PROMPT_TIME + "_" + UCManager.getInstance().getCurrentUserId(), bindMobilePromptTime);
    }

    /**
     * @return 第三方登录标志
     */
    public boolean isLoginThirdPlatform() {
        // False when never set.
        return PreferencesUtils.getBoolean(mContext, IS_LOGIN_THIRD_PLATFORM, false);
    }

    /**
     * 设置第三方登录标志
     */
    public void setLoginThirdPlatform(boolean flag) {
        PreferencesUtils.putBoolean(mContext, IS_LOGIN_THIRD_PLATFORM, flag);
    }

    /** The agreement list as the agreement server last sent it. */
    public String getAgreementResponse() {
        // Empty string when nothing is stored.
        return PreferencesUtils.getString(mContext, AGREEMENT_RESPONSE, "");
    }

    public void setAgreementResponse(String response) {
        PreferencesUtils.putString(mContext, AGREEMENT_RESPONSE, response);
    }

    /** The newest update time of the agreements seen so far; 0 before the first. */
    public long getAgreementLastUpdateTime() {
        return PreferencesUtils.getLong(mContext, AGREEMENT_LAST_UPDATE_TIME, 0);
    }

    public void setAgreementLastUpdateTime(long time) {
        PreferencesUtils.putLong(mContext, AGREEMENT_LAST_UPDATE_TIME, time);
    }

    /** Whether the user agreed to the last agreement shown (false once refused). */
    public void setAgreementLastCheckState(boolean agreed) {
        PreferencesUtils.putBoolean(mContext, AGREEMENT_LAST_CHECK_STATE, agreed);
    }

    /** Whether the user signed in with an org account of a migrated tenant (its password goes to the org SDK). */
    public boolean getUseOrgAccountToLogin() {
        // False when never set.
        return PreferencesUtils.getBoolean(mContext, USE_ORG_ACCOUNT_TO_LOGIN, false);
    }

    public void setUseOrgAccountToLogin(boolean useOrgAccount) {
        PreferencesUtils.putBoolean(mContext, USE_ORG_ACCOUNT_TO_LOGIN, useOrgAccount);
    }

    /** The type ("person" or "org") of the account that signed in last. */
    public String getAccountType(String def) {
        // There is no no-argument overload, so the caller picks the default returned when nothing
        // is saved.
        return PreferencesUtils.getString(mContext, ACCOUNT_TYPE, def);
    }
}
