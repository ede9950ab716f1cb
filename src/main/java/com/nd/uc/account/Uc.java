/*
 * Exposes one stateless account manager that maps the personal-account API onto
 * UCAuthenticationManager and the UC v1.0 REST endpoints. Most calls delegate to
 * UCAuthenticationManager and take the session from SessionManager where one is needed. Every
 * login path first runs extInfo through personInfo, so the request always carries an account_type
 * field. The email-code, SMS-login and account-lookup calls build ClientResource requests here.
 * smsLogin still hands its LoginResult to UCAuthenticationManager, so the current user is updated
 * the same way as after other logins. Account is the Jackson-bound body of person_accounts/{id},
 * and its getAvatar goes back through the shared manager.
 */
package com.nd.uc.account;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.common.ui.avatar.urlfactory.AccountAvatarUrlFactory;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.uc.authentication.SessionManager;
import com.nd.uc.authentication.UCAuthenticationManager;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.model.UcSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人账号SDK的入口：账号管理器在 UCAuthenticationManager 之上，账号信息来自 ${UCBaseUrlV10}person_accounts
 */
public final class Uc {

    /**
     * The single shared manager; AccountManager has no fields, so sharing it across threads adds
     * no state of its own.
     */
    private static final UCAccountManager ACCOUNT_MANAGER = new AccountManager();

    private Uc() {
    }

    public static UCAccountManager getAccountManager() {
        return ACCOUNT_MANAGER;
    }

    private static final class AccountManager implements UCAccountManager {

        /**
         * Looked up on every call rather than cached, so each call uses whatever instance
         * UCAuthenticationManager.getInstance returns at that moment.
         */
        private static UCAuthenticationManager auth() {
            return UCAuthenticationManager.getInstance();
        }

        /** 未指明组织登录时是个人账号登录 */
        private static Map<String, Object> personInfo(Map<String, Object> extInfo) {
            // Works on a copy, so the caller's map is never changed; a null extInfo becomes an
            // empty map.
            Map<String, Object> result = extInfo == null ? new HashMap<String, Object>() : new HashMap<>(extInfo);
            Object type = result.get(UC_MAF_AUTHENTICATION_TYPE_KEY);
            // A caller-supplied account_type is kept as is. Otherwise the value is "org" only when
            // the value under UC_MAF_AUTHENTICATION_TYPE_KEY has the same string form as
            // UC_MAF_AUTHENTICATION_TYPE_ORG, and "person" in every other case; a missing type is
            // compared as the text "null".
            if (!result.containsKey("account_type")) {
                result.put("account_type", String.valueOf(UC_MAF_AUTHENTICATION_TYPE_ORG).equals(String.valueOf(type)) ? "org" : "person");
            }
            return result;
        }

        @Override
        public CurrentAccount getCurrentAccount() {
            return auth().getCurrentAccount();
        }

        @Override
        public void login(@NonNull String userName, @NonNull String password, String identityCode,
                          Map<String, Object> extInfo) throws ResourceException {
            // The four-argument login reads account_type. With extInfo null and no org type,
            // personInfo yields "person", so the result is stored under UC_LOGIN_SCENE_PERSON and
            // getCurrentAccount can then find it.
            auth().login(userName, password, identityCode, personInfo(extInfo));
        }

        @Override
        public boolean isLogin() {
            // Logged in here means a person-scene login result with a uid exists; the org
            // CurrentUser alone does not count.
            return getCurrentAccount() != null;
        }

        @Override
        public String getAvatar(long accountId, int size) {
            // The URL comes only from the account id, turned into a string, and the requested
            // size.
            return new AccountAvatarUrlFactory().getUrl(String.valueOf(accountId), size);
        }

        @Override
        public void resetPasswordByEmail(@NonNull String email, @NonNull int sourceType) throws ResourceException {
            // The session's key DES-encrypts the email, and its id is sent along with it.
            auth().resetPasswordByEmail(email, SessionManager.getInstance().getSession());
        }

        @Override
        public void resetPasswordByMobile(String mobile, String code, String password) throws ResourceException {
            auth().resetPasswordbyMobile(mobile, password, code);
        }

        @Override
        public void registerByEmail(@NonNull String email, @NonNull String code, @NonNull String password,
                                    Map<String, Object> extInfo) throws ResourceException {
            // Copies extInfo so the caller's map stays untouched. The email verification code
            // travels as the extra field email_code next to the encrypted email and password. A
            // successful registration leaves the user logged in.
            Map<String, Object> extras = extInfo == null ? new HashMap<String, Object>() : new HashMap<>(extInfo);
            extras.put("email_code", code);
            auth().registerUserByEmail(email, password, SessionManager.getInstance().getSession(), extras);
        }

        @Override
        public void registerByMobile(String mobile, String smsCode, String password, String smsIdentifyCode,
                                     Map<String, Object> extInfo) throws ResourceException {
            Map<String, Object> extras = extInfo == null ? new HashMap<String, Object>() : new HashMap<>(extInfo);
            // identify_code is added only when given, so a null never shows up among the posted
            // fields.
            if (smsIdentifyCode != null) {
                extras.put("identify_code", smsIdentifyCode);
            }
            // A null country code means registerUserByMobile sends no country_code field.
            auth().registerUserByMobile(mobile, password, smsCode, null, SessionManager.getInstance().getSession(), extras);
        }

        @Override
        public void loginThirdPlatform(String platform, String openId, String token, String iccid,
                                       Map<String, Object> extInfo) throws ResourceException {
            // The arguments are reordered for the callee: iccid becomes appId, platform becomes
            // sourcePlat and token becomes the third access token. The result is always saved
            // under the org scene, whatever account_type says.
            auth().loginThirdPlatform(openId, iccid, platform, token, personInfo(extInfo));
        }

        @Override
        public void logout() {
            auth().logout();
        }

        @Override
        public void sendEmailCode(@NonNull String email, int sourceType, String identifyCode) throws ResourceException {
            // Unlike most calls here, this one builds the request itself; the session id ties the
            // email code to the current captcha session.
            UcSession session = SessionManager.getInstance().getSession();
            ClientResource cr = new ClientResource("${UCBaseUrlV10}emails/actions/send_code");
            cr.addField("email", email);
            cr.addField("source_type", String.valueOf(sourceType));
            cr.addField("session_id", session.getSessionId());
            cr.addField("identify_code", identifyCode);
            cr.post();
        }

        @Override
        public void sendSmsCode(@NonNull String mobile, int type, String identifyCode, String params) throws ResourceException {
            // params is passed as the countryCode argument. tId is null, so no tid field is sent.
            auth().sendSMSCodeToUser(mobile, type, params, SessionManager.getInstance().getSession().getSessionId(),
                    identifyCode, null);
        }

        @Override
        public void smsLogin(String mobile, String smsCode, String identifyCode, Map<String, Object> extInfo)
                throws ResourceException {
            // SMS login sends the same account_type extras as password login through
            // UCAuthenticationManager.addFields.
            ClientResource cr = new ClientResource("${UCBaseUrlV10}sms_tokens");
            cr.addField("mobile", mobile);
            cr.addField("mobile_code", smsCode);
            cr.addField("identify_code", identifyCode);
            UCAuthenticationManager.addFields(cr, personInfo(extInfo));
            // The result goes straight to convertLoginResultToCurUser rather than saveLoginResult,
            // so no per-scene LoginResult is recorded for it.
            auth().convertLoginResultToCurUser(cr.post(new LoginResult.LoginResultConverter()));
        }

        @Override
        public String getIdentifyCodeUri() {
            try {
                // A ResourceException from fetching the session turns into a null URI rather than
                // an error.
                return auth().getIdentifyCodeUri(SessionManager.getInstance().getSession().getSessionId());
            } catch (ResourceException e) {
                return null;
            }
        }

        @Override
        public AccountInfo getAccountById(long accountId, boolean forceRefresh) throws ResourceException {
            // The account id is bound into the path. The response is decoded into Account, and
            // unknown JSON properties are ignored.
            ClientResource cr = new ClientResource("${UCBaseUrlV10}person_accounts/${account_id}");
            cr.bindArgument("account_id", accountId);
            return cr.get(Account.class);
        }
    }

    /** 服务器返回的个人账号信息 */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static final class Account implements AccountInfo {
        /**
         * Jackson fills each field from the JSON name in its annotation; a field missing from the
         * response keeps its Java default (0 or null).
         */
        @JsonProperty("account_id") long accountId;
        @JsonProperty("nick_name") String nickName;
        @JsonProperty("nick_name_pinyin") String nickNamePinyin;
        @JsonProperty("real_name_pinyin") String realNamePinyin;
        @JsonProperty("nick_name_py") String nickNamePy;
        @JsonProperty("real_name_py") String realNamePy;
        @JsonProperty("user_name") String userName;
        @JsonProperty("mobile") String mobile;
        @JsonProperty("email") String email;
        @JsonProperty("telephone") String telephone;
        @JsonProperty("id_card") String idCard;
        @JsonProperty("real_name") String realName;
        @JsonProperty("avatar_data") String avatarData;
        @JsonProperty("country_code") String countryCode;
        @JsonProperty("avatar_source") int avatarSource;
        @JsonProperty("birthday") String birthday;
        @JsonProperty("passport") String passport;
        @JsonProperty("gender") int gender;
        @JsonProperty("create_time") long createTime;
        @JsonProperty("mobile_status") int mobileStatus;
        @JsonProperty("email_status") int emailStatus;
        @JsonProperty("ext_info") Map<String, Object> extInfo;

        public long getAccountId() { return accountId; }
        public String getNickName() { return nickName; }
        public String getNickNamePinyin() { return nickNamePinyin; }
        public String getRealNamePinyin() { return realNamePinyin; }
        public String getNickNamePy() { return nickNamePy; }
        public String getRealNamePy() { return realNamePy; }
        public String getUserName() { return userName; }
        public String getMobile() { return mobile; }
        public String getEmail() { return email; }
        public String getTelephone() { return telephone; }
        public String getIdCard() { return idCard; }
        public String getRealName() { return realName; }
        public String getAvatarData() { return avatarData; }
        public String getCountryCode() { return countryCode; }
        public int getAvatarSource() { return avatarSource; }
        public String getBirthday() { return birthday; }
        /**
         * The avatar URL is built from accountId by the shared manager, not taken from
         * avatar_data.
         */
        public String getAvatar(int size) { return getAccountManager().getAvatar(accountId, size); }
        public String getPassport() { return passport; }
        public int getGender() { return gender; }
        public long getCreateTime() { return createTime; }
        /**
         * Returns the server's mobile_status value.
         */
        public int getIsbindMobile() { return mobileStatus; }
        public int getEmailStatus() { return emailStatus; }
        public Map<String, Object> getExtInfo() { return extInfo; }
    }
}
