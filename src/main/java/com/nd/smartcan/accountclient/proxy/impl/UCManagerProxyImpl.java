/*
 * Implements the account proxy as REST calls against a ${UCBaseUrl} template: each method builds a
 * ClientResource, binds path arguments, adds form fields or a JSON body, and then issues a PUT,
 * POST or PATCH. Password arguments are hashed with encrypt before they are added to a request.
 * When a request fails with ResourceException, the method reports it with that resource's trace
 * id. resetPassword, sendSMSCodeToUser, registerUserByMobile and updateMobile then wrap the status
 * and extra error info in an AccountException, while setCurrentUser, updatePassword,
 * updateUserInfo and smsLogin rethrow the original exception. registerUser reuses
 * registerUserByMobile and parses its raw response into a User.
 */
package com.nd.smartcan.accountclient.proxy.impl;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.Map;

public class UCManagerProxyImpl implements UCManagerProxy {

    private static final String TAG = "UCManagerProxyImpl";

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName)
            throws IllegalArgumentException, AccountException {
        // A null mobile, password or SMS code fails with IllegalArgumentException before any
        // resource is built; orgName is the only optional argument.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }

        String url = "${UCBaseUrl}users/password/actions/reset";
        ClientResource cr = new ClientResource(url);
        try {
            cr.addField("mobile", mobile);
            cr.addField("mobile_code", smsCode);
            // The raw password is sent only in its salted MD5 form produced by encrypt.
            cr.addField("new_password", encrypt(password));
            if (!TextUtils.isEmpty(orgName)) {
                cr.addField("org_name", orgName);
            }
            // The reset is a PUT. Reaching the return means it did not throw, because every
            // ResourceException is converted to AccountException below.
            cr.put();
        } catch (ResourceException e) {
            // The trace id comes from the same resource, so the report matches this request;
            // status and extra error info are carried into the AccountException for the caller.
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
        return true;
    }

    /**
     * Convenience overload that passes empty strings for session id, identify code and tid, so the
     * full method leaves those three fields out.
     */
    public boolean sendSMSCodeToUser(String mobile, String org_name, SMSOpType opType, String countryCode)
            throws AccountException {
        return sendSMSCodeToUser(mobile, org_name, opType, countryCode, "", "", "");
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String org_name, SMSOpType opType, String countryCode,
                                     String sessionId, String identifyCode, String tId) throws AccountException {
        // These checks are thrown as plain IllegalArgumentException, not wrapped in
        // AccountException.
        if (mobile == null) {
            throw new IllegalArgumentException("mobile can not be null");
        }
        if (opType == null) {
            throw new IllegalArgumentException("type can not be null");
        }

        String url = "${UCBaseUrl}smses";
        ClientResource cr = new ClientResource(url);
        try {
            cr.addField("mobile", mobile);
            if (!TextUtils.isEmpty(org_name)) {
                cr.addField("org_name", org_name);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                cr.addField("country_code", countryCode);
            }
            // op_type is always sent, as the numeric id of the SMSOpType. Each optional field is
            // added only when TextUtils.isEmpty is false, so null and "" behave the same.
            cr.addField("op_type", String.valueOf(opType.id));
            if (!TextUtils.isEmpty(sessionId)) {
                cr.addField("session_id", sessionId);
            }
            if (!TextUtils.isEmpty(identifyCode)) {
                cr.addField("identify_code", identifyCode);
            }
            if (!TextUtils.isEmpty(tId)) {
                cr.addField("tid", tId);
            }
            cr.post();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
        return true;
    }

    @Override
    public LoginResult setCurrentUser(long user_id) throws ResourceException {
        // ${user_id} is filled by bindArgument below; the org name is read from the UCManager
        // singleton at call time.
        String url = "${UCBaseUrl}users/${user_id}/tokens";
        ClientResource cr = new ClientResource(url);
        cr.addField("org_name", UCManager.getInstance().getOrgName());
        cr.bindArgument("user_id", String.valueOf(user_id));
        UCUtil.addUcColl(cr);
        try {
            // The POST response is mapped directly onto LoginResult. A failure is reported and
            // rethrown unchanged.
            return cr.post(LoginResult.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        try {
            // Parses the raw JSON returned by registerUserByMobile into a User. A
            // ResourceException on this path becomes an AccountException with the same status and
            // info; no trace-id report is made here because this method builds no resource.
            String jStr = registerUserByMobile(params);
            return ClientResourceUtils.stringToObj(jStr, User.class);
        } catch (ResourceException e) {
            Logger.w(TAG, "registerUser:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        String jsonParam;
        try {
            // The whole params map becomes one JSON request body. A serialisation failure is
            // treated as bad input and surfaces as IllegalArgumentException.
            jsonParam = JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            Logger.w(TAG, "registerUser:" + e.getMessage());
            throw new IllegalArgumentException(e);
        }

        // auto_login=true travels in the URL, and the response string is returned to the caller
        // unparsed.
        String url = "${UCBaseUrl}users?auto_login=true";
        ClientResource cr = new ClientResource(url);
        try {
            cr.addField(jsonParam);
            UCUtil.addUcColl(cr);
            return cr.post();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public LoginResult updatePassword(long userId, String oldEncryptPassword, String newEncryptPassword)
            throws IllegalArgumentException, ResourceException {
        if (oldEncryptPassword == null || newEncryptPassword == null) {
            throw new IllegalArgumentException();
        }

        String url = "${UCBaseUrl}users/${user_id}/password/actions/modify";
        ClientResource cr = new ClientResource(url);
        // The numeric id fills ${user_id}, and both password arguments go through encrypt before
        // they are added.
        cr.bindArgument("user_id", userId);
        cr.addField("old_password", encrypt(oldEncryptPassword));
        cr.addField("new_password", encrypt(newEncryptPassword));

        try {
            // LoginResultConverter turns the PUT response into a LoginResult. Errors are reported
            // and rethrown as ResourceException.
            return cr.put(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public User updateUserInfo(long userId, String updateProperties) throws ResourceException {
        String url = "${UCBaseUrl}users/${user_id}";
        ClientResource cr = new ClientResource(url);
        cr.bindArgument("user_id", userId);
        // updateProperties is passed through unchanged as the whole request body, and the PATCH
        // response is mapped to a User.
        cr.addField(updateProperties);

        try {
            return cr.patch(User.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }
    }

    @Override
    public String encrypt(String rawPassword) {
        // resetPassword, updatePassword and updateMobile hash their passwords through this method,
        // which delegates to UCUtil's salted MD5.
        return UCUtil.encryptMD5WithSalt(rawPassword);
    }

    @Override
    public void updateMobile(long uid, String newMobile, String mobileCode,
                             String countryCode, String password) throws IllegalArgumentException, AccountException {
        if (newMobile == null || mobileCode == null) {
            throw new IllegalArgumentException();
        }

        // Here uid is concatenated straight into the path, instead of being bound as an argument
        // the way the other methods do it.
        String uriTemplate = "${UCBaseUrl}users/" + uid + "/mobile";
        ClientResource resource = new ClientResource(uriTemplate);

        resource.addField("new_mobile", newMobile);
        resource.addField("mobile_code", mobileCode);
        if (!TextUtils.isEmpty(countryCode)) {
            resource.addField("country_code", countryCode);
        }
        // The password is optional: when it is null or empty no password field is sent; otherwise
        // it is hashed first.
        if (!TextUtils.isEmpty(password)) {
            resource.addField("password", encrypt(password));
        }
        try {
            resource.put();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), e);
            Logger.w(TAG, "updateMobile:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public LoginResult smsLogin(String mobile, String code, String orgName) throws ResourceException {
        // Exchanges a mobile number and SMS code for a token. orgName is added only when it is
        // non-empty, and the POST response is converted by LoginResultConverter.
        String url = "${UCBaseUrl}sms_tokens";
        ClientResource cr = new ClientResource(url);
        try {
            cr.addField("mobile", mobile);
            cr.addField("mobile_code", code);
            if (!TextUtils.isEmpty(orgName)) {
                cr.addField("org_name", orgName);
            }

            UCUtil.addUcColl(cr);
            return cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.w(TAG, "postData:" + e.getMessage());
            throw e;
        }
    }
}
