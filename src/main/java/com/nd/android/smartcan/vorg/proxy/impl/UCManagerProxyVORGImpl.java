/*
 * Routes account operations for the current virtual organization: password reset, SMS code
 * sending, mobile change, registration and SMS login. Each method builds a ClientResource on a URL
 * that contains the organization id from the VORGManager singleton, adds form fields, records the
 * request's trace id and sends a PUT or POST. When a request fails, the ResourceException is
 * reported to UcExceptionReporterHelper with that trace id, logged, and either converted to
 * AccountException or rethrown. setCurrentUser differs: it posts to the plain ${UCBaseUrl} tokens
 * endpoint and adds the virtual organization only as the org_name field.
 */
package com.nd.android.smartcan.vorg.proxy.impl;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.authentication.utils.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.Map;

public class UCManagerProxyVORGImpl extends UCManagerProxyImpl {
    private static final String TAG = "UCManagerProxyImpl";

    public UCManagerProxyVORGImpl() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean resetPassword(String mobile, String password, String smsCode, String orgName) throws
            IllegalArgumentException, AccountException {
        // Mobile, password and SMS code are mandatory; orgName may be null or empty and is then
        // left out of the request.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }

        // Declared outside the try so the ResourceException handler can pass the trace id to the
        // reporter; it stays empty if the failure happens before the ClientResource is created.
        String tracelId = "";
        try {
            // The organization id is spliced into the path, so an id of 42 gives
            // "${UCVORGBaseUrl}virtual_organizations/42/users/password/actions/reset".
            String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager
                    .getInstance()
                    .getVOrganizationId() + "/users/password/actions/reset";
            ClientResource cr = new ClientResource(url);
            tracelId = cr.getTraceId();
            cr.addField("mobile", mobile);
            cr.addField("mobile_code", smsCode);
            // Only the salted MD5 produced by UCUtil is sent; the raw password is not added to the
            // request.
            cr.addField("new_password", UCUtil.encryptMD5WithSalt(password));
            if (!TextUtils.isEmpty(orgName)) {
                cr.addField("org_name", orgName);
            }
            // The method either returns true after the PUT completes or throws, so callers never
            // receive false.
            cr.put();
            return true;
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(tracelId, e);
            Logger.w(TAG, e.getMessage());
            // The server's status and extra error info are carried over, so callers can still tell
            // failure causes apart through AccountException.
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @Override
    public boolean sendSMSCodeToUser(String mobile, String orgName, SMSOpType type, String countryCode, String
            sessionId, String identifyCode, String
                                             tId) throws AccountException {
        if (mobile == null) {
            throw new IllegalArgumentException("mobile can not be null");
        }

        if (type == null) {
            throw new IllegalArgumentException("type can not be null");
        }

        String tracelId = "";
        try {
            String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager
                    .getInstance().getVOrganizationId() + "/smses";
            ClientResource cr = new ClientResource(url);
            cr.addField("mobile", mobile);
            if (!TextUtils.isEmpty(orgName)) {
                cr.addField("org_name", orgName);
            }
            if (!TextUtils.isEmpty(countryCode)) {
                cr.addField("country_code", countryCode);
            }
            // The server receives the numeric id of the SMSOpType, not its name.
            cr.addField("op_type", String.valueOf(type.id));
            if (!TextUtils.isEmpty(sessionId)) {
                cr.addField("session_id", sessionId);
            }
            if (!TextUtils.isEmpty(identifyCode)) {
                cr.addField("identify_code", identifyCode);
            }
            if (!TextUtils.isEmpty(tId)) {
                cr.addField("tid", tId);
            }
            // Here the trace id is read after all fields are set, immediately before the POST that
            // it tags.
            tracelId = cr.getTraceId();
            cr.post();
            return true;
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(tracelId, e);
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    /**
     * 设置当前用户
     *
     * @param uid 用户ID
     * @return LoginResult
     * @throws ResourceException ResourceException
     */
    @Override
    public LoginResult setCurrentUser(long uid) throws ResourceException {
        Logger.d(TAG, "切换当前用户, uid=" + uid + ",虚拟组织=" + VORGManager.getInstance()
                .getVORGName());
        // This endpoint is not under the virtual-organization path; the organization enters only
        // through the org_name field added below.
        String loginUrl = "${UCBaseUrl}users/${user_id}/tokens";
        ClientResource cr = new ClientResource(loginUrl);
        if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
            cr.addField("org_name", VORGManager.getInstance().getVORGName());
        }
        // Supplies the uid as the user_id argument named by the ${user_id} segment of loginUrl.
        cr.bindArgument("user_id", String.valueOf(uid));
        UCUtil.addUcColl(cr);
        try {
            return cr.post(LoginResult.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            // The original ResourceException is rethrown unchanged after reporting, matching the
            // declared throws clause.
            throw e;
        }
    }

    /**
     * 修改用户手机号码
     *
     * @param uid         用户Id
     * @param mobile      新的手机号
     * @param smsCode     手机验证码
     * @param countryCode 国家代码，可为空
     * @param password    密码，可为空
     * @throws IllegalArgumentException 错误参数
     * @throws AccountException         请求失败
     */
    @Override
    public void updateMobile(long uid, String mobile, String smsCode, String countryCode, String password) throws
            IllegalArgumentException, AccountException {
        if (mobile == null || smsCode == null) {
            throw new IllegalArgumentException();
        }

        String tracelId = "";
        try {
            String url = getVOrgBaseUrl() + "users/"
                    + uid + "/mobile";
            ClientResource cr = new ClientResource(url);
            cr.addField("new_mobile", mobile);
            cr.addField("mobile_code", smsCode);
            if (!TextUtils.isEmpty(countryCode)) {
                cr.addField("country_code", countryCode);
            }
            if (!TextUtils.isEmpty(password)) {
                // The password is optional here and goes through the inherited encrypt method, not
                // the UCUtil.encryptMD5WithSalt call that resetPassword uses.
                cr.addField("password", encrypt(password));
            }
            tracelId = cr.getTraceId();
            cr.put();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(tracelId, e);
            Logger.w(TAG,
                    "updateMobile:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG,
                    "updateMobile:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    @NonNull
    private String getVOrgBaseUrl() throws DaoException {
        // The trailing slash lets callers append a relative path directly; for example, uid 7 in
        // updateMobile gives ".../virtual_organizations/<id>/users/7/mobile".
        return "${UCVORGBaseUrl}virtual_organizations/" + VORGManager
                .getInstance().getVOrganizationId() + "/";
    }

    @Override
    public String registerUserByMobile(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        String data = null;
        try {
            // The whole parameter map becomes one JSON string; a serialization IOException is
            // rethrown as IllegalArgumentException, so bad input surfaces as a caller error rather
            // than as an AccountException.
            data = JsonUtils.map2jsonStr(params);
        } catch (IOException e) {
            Logger.w(TAG,
                    "registerUser:" + e.getMessage());
            throw new IllegalArgumentException(e);
        }

        String tracelId = "";
        try {
            String url = "${UCVORGBaseUrl}virtual_organizations/" + VORGManager
                    .getInstance()
                    .getVOrganizationId() + "/users?auto_login=true";
            ClientResource cr = new ClientResource(url);
            tracelId = cr.getTraceId();
            // The JSON string is sent as a single body through addField(String) instead of one
            // field per map entry.
            cr.addField(data);
            UCUtil.addUcColl(cr);
            // The raw response of the POST is returned as the registration result string.
            return cr.post();
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(tracelId, e);
            Logger.w(TAG, "" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        } catch (DaoException e) {
            Logger.w(TAG, "" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    /**
     * 手机验证码登录
     *
     * @param mobile  手机号
     * @param smsCode 手机验证码
     * @param orgName 组织名，可为空
     * @return 登录结果
     * @throws ResourceException 请求失败
     */
    @Override
    public LoginResult smsLogin(String mobile, String smsCode, String orgName) throws ResourceException {

        String tracelId = "";
        try {
            String url = getVOrgBaseUrl() + "sms_tokens";
            ClientResource cr = new ClientResource(url);
            cr.addField("mobile", mobile);
            cr.addField("mobile_code", smsCode);
            if (!TextUtils.isEmpty(orgName)) {
                cr.addField("org_name", orgName);
            }

            tracelId = cr.getTraceId();
            UCUtil.addUcColl(cr);
            // The response is parsed by LoginResult.LoginResultConverter and cast to LoginResult.
            return (LoginResult) cr.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(tracelId, e);
            Logger.w(TAG, "postData:" + e.getMessage());
            throw e;
        } catch (DaoException e) {
            UcExceptionReporterHelper.reportException(tracelId, e);
            Logger.w(TAG,
                    "updateMobile:" + e.getMessage());

            // A DaoException is turned into a ResourceException with the same status and extra
            // error info, so callers deal only with the declared ResourceException type.
            ResourceException exception = new ResourceException(e.getStatus());
            exception.setExtraErrorInfo(e.getExtraErrorInfo());
            throw exception;
        }
    }
}
