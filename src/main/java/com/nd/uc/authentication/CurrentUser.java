/*
 * Holds the signed-in user's ids, MAC token, login time and linked account ids, and issues the
 * user-service REST calls made for that user. Every request URL starts with the ${UCBaseUrlV10}
 * placeholder, and most identify the user by mUserId, so that id must be set before calling them.
 * Replies that are a LoginResult (password change, switching to a linked user) go to
 * UCAuthenticationManager.convertLoginResultToCurUser. Name and nickname changes PATCH JSON
 * through updateUserInfo and then force a network re-read with getUserInfo(true). Requests run on
 * the calling thread, except in the callback overload of bindThirdPlatform, which wraps the
 * blocking one in an AsyncTask.
 */
package com.nd.uc.authentication;

import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.model.MacToken;
import com.nd.uc.authentication.model.User;
import com.nd.uc.authentication.utils.DesUtil;
import com.nd.uc.authentication.utils.UCUtil;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrentUser implements Serializable {

    private static final String TAG = "CurrentUser";

    /**
     * Fixed stream id. Serialized CurrentUser objects stay readable only while this value and the
     * field layout stay compatible.
     */
    static final long serialVersionUID = 6379254310501056778L;

    /**
     * Mac Token
     */
    private MacToken mMacToken;

    /**
     * 当前用户的Uid
     */
    private long mUserId;

    /**
     * PassportId
     */
    private long mPassportId;

    private long mLoginTime;

    /**
     * Ids of accounts linked to this user. getAssociateUsers hands out this same list object, so a
     * caller that adds or removes ids changes what setCurrentUser accepts and whether
     * setDefaultUser sends anything.
     */
    private List<Long> mAssociateUsers = new ArrayList<>();

    public long getUserId() {
        return mUserId;
    }

    public void setUserId(long userId) {
        mUserId = userId;
    }

    public CurrentUser() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public long getPassportId() {
        return mPassportId;
    }

    public void setPassportId(long passportId) {
        mPassportId = passportId;
    }

    public List<Long> getAssociateUsers() {
        return mAssociateUsers;
    }

    /**
     * Returns null without any lookup when no user id is set (0). Otherwise it reads through
     * UserCacheDao, passing the refresh flag on. A DaoException is rethrown as a ResourceException
     * with the same status and extra error info, so callers handle one exception type.
     */
    public User getUserInfo(boolean isRefreshFromNet) throws ResourceException {
        if (mUserId == 0) {
            return null;
        }

        try {
            return new UserCacheDao().get(mUserId, isRefreshFromNet);
        } catch (DaoException e) {
            ResourceException resourceException = new ResourceException(e.getStatus());
            resourceException.setExtraErrorInfo(e.getExtraErrorInfo());
            throw resourceException;
        }
    }

    public long getLoginTime() {
        return mLoginTime;
    }

    public void setLoginTime(long loginTime) {
        mLoginTime = loginTime;
    }

    /**
     * 获取token最新更新时间
     * 
     * @return Token更新时间
     */
    public Date getRefreshTokenTime() {
        // With no token this returns the epoch (time 0), which compares as older than any real
        // refresh time.
        if (mMacToken == null) {
            return new Date(0);
        } else {
            return mMacToken.getCurrentTime();
        }
    }

    /**
     * @return macToken
     */
    public MacToken getMacToken() {
        return mMacToken;
    }

    public void setMacToken(MacToken macToken) {
        mMacToken = macToken;
    }

    public void updateMobile(String newMobile, String mobileCode, String countryCode,
            String password) throws ResourceException {
        // Only the new number and its verification code are mandatory. An empty country code or
        // password is left out of the body, and a given password is sent after
        // UCUtil.encryptMD5WithSalt.
        if (newMobile == null || mobileCode == null) {
            throw new IllegalArgumentException();
        }
        // Here the id is joined into the path directly, not through bindArgument. With mUserId 0
        // the path becomes users/0/mobile.
        String url = "${UCBaseUrlV10}users/" + mUserId + "/mobile";
        ClientResource cr = new ClientResource(url);
        cr.addField("new_mobile", newMobile);
        cr.addField("mobile_code", mobileCode);
        if (!TextUtils.isEmpty(countryCode)) {
            cr.addField("country_code", countryCode);
        }
        if (!TextUtils.isEmpty(password)) {
            cr.addField("password", UCUtil.encryptMD5WithSalt(password));
        }
        cr.put();
    }

    public void updatePassword(String oldPassword, String newPassword) throws ResourceException {
        if (TextUtils.isEmpty(oldPassword)) {
            throw new IllegalArgumentException("旧密码不可为空");
        }
        if (TextUtils.isEmpty(newPassword)) {
            throw new IllegalArgumentException("新密码不可为空");
        }
        String url = "${UCBaseUrlV10}users/${auth_id}/password/actions/modify";
        ClientResource cr = new ClientResource(url);
        cr.bindArgument("auth_id", mUserId);
        cr.addField("old_password", UCUtil.encryptMD5WithSalt(oldPassword));
        cr.addField("new_password", UCUtil.encryptMD5WithSalt(newPassword));
        // Both passwords go through the same salted hash above. The PUT reply is parsed by
        // LoginResultConverter and passed to convertLoginResultToCurUser.
        LoginResult loginResult = cr.put(new LoginResult.LoginResultConverter());
        UCAuthenticationManager.getInstance().convertLoginResultToCurUser(loginResult);
    }

    public void updateUserName(String userName) throws ResourceException {
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException("用户名不可为空");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_name", userName);
        updateUserInfo(map);
        // If the map could not be serialized, updateUserInfo returned null and sent nothing, yet
        // this forced network re-read still runs. Its returned User is ignored here.
        getUserInfo(true);
    }

    public void updateUserNickName(@NonNull String nickName) throws ResourceException {
        if (TextUtils.isEmpty(nickName)) {
            throw new IllegalArgumentException("用户昵称不可为空");
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("nick_name", nickName);
        updateUserInfo(map);
        getUserInfo(true);
    }

    /**
     * Sends the given text unchanged as the PATCH body for this user and parses the reply into a
     * User, so the caller must pass a well-formed JSON object string.
     */
    private User updateUserInfo(String json) throws ResourceException {
        String url = "${UCBaseUrlV10}users/${auth_id}";
        ClientResource cr = new ClientResource(url);
        cr.bindArgument("auth_id", mUserId);
        cr.addField(json);
        User user = cr.patch(User.class);
        return user;
    }

    private User updateUserInfo(Map<String, Object> map) throws ResourceException {
        User user = null;
        try {
            // A JsonProcessingException is only logged and null is returned, so no request is made
            // in that case.
            String json = Json2Std.getObectMapper().writeValueAsString(map);
            user = updateUserInfo(json);
        } catch (JsonProcessingException e) {
            Logger.e(TAG, "updateUserInfo:" + e.getMessage());
        }
        return user;
    }

    @WorkerThread
    public void bindEmail(String email) throws ResourceException {
        // The address is sent as given, with no null or empty check. mUserId fills the auth_id
        // placeholder.
        ClientResource clientResource = new ClientResource("${UCBaseUrlV10}users/${auth_id}/email");
        clientResource.addField("email", email);
        clientResource.bindArgument("auth_id", mUserId);
        clientResource.put();
    }

    public void unbindEmail() throws ResourceException {
        // Issues a DELETE on the same resource that bindEmail PUTs to, with no body.
        ClientResource clientResource = new ClientResource("${UCBaseUrlV10}users/${auth_id}/email");
        clientResource.bindArgument("auth_id", mUserId);
        clientResource.delete();
    }

    public void unbindThirdUser(@NonNull String sourcePlat) throws ResourceException {
        if (TextUtils.isEmpty(sourcePlat)) {
            throw new IllegalArgumentException("第三方平台不可为空");
        }
        // Deletes by platform name only. The overload below narrows the target with an app id and
        // an open id.
        ClientResource clientResource = new ClientResource("${UCBaseUrlV10}users/${auth_id}/source_plats/${source_plat}");
        clientResource.bindArgument("auth_id", mUserId);
        clientResource.bindArgument("source_plat", sourcePlat);
        clientResource.delete();
    }

    /**
     * 解绑该平台应用下的第三方账号
     */
    public void unbindThirdUser(String appId, String sourcePlat, String openId) throws ResourceException {
        // All four values are bound into placeholders, two of them in the query string, and none
        // is checked for null or empty here.
        ClientResource clientResource = new ClientResource(
                "${UCBaseUrlV10}users/${auth_id}/third_accounts/${source_plat}?app_id=${app_id}&open_id=${open_id}");
        clientResource.bindArgument("auth_id", mUserId);
        clientResource.bindArgument("source_plat", sourcePlat);
        clientResource.bindArgument("app_id", appId);
        clientResource.bindArgument("open_id", openId);
        clientResource.delete();
    }

    public String getThirdUsers() throws ResourceException {
        ClientResource clientResource = new ClientResource("${UCBaseUrlV10}users/${auth_id}/third_users");
        clientResource.bindArgument("auth_id", mUserId);
        // Returns the raw response text; any parsing is left to the caller.
        return clientResource.get();
    }

    public void bindThirdPlatform(final String extraInfo, final String openId, final String appId, final String sourcePlat, final String accessToken,
            final LoginCallback callback) {
        // Runs the blocking overload on the shared network executor and reports through callback,
        // which may be null. onCanceled is not called from here.
        new AsyncTask<Void, Integer, ResourceException>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected ResourceException doInBackground(Void... params) {
                // The exception is returned rather than thrown, so onPostExecute, which runs on
                // the main thread, can choose onSuccess for a null result and onFailed otherwise.
                try {
                    bindThirdPlatform(extraInfo, openId, appId, sourcePlat, accessToken);
                    return null;
                } catch (ResourceException e) {
                    return e;
                }
            }

            @Override
            protected void onPostExecute(ResourceException result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(CurrentUser.this);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(result);
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());

    }

    @WorkerThread
    public void bindThirdPlatform(final String extraInfo, final String openId, final String appId, final String sourcePlat, final String accessToken) throws ResourceException {
        StringBuilder result = new StringBuilder();
        // The object is built by string formatting and left open for extras. With openId o, appId
        // a, sourcePlat s and token t it reads
        // {"open_id":"o","app_id":"a","source_plat":"s","third_access_token":"t".
        result.append(String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"", openId, appId, sourcePlat, accessToken));
        if (!TextUtils.isEmpty(extraInfo)) {
            result.append(",");
            // extraInfo must be a JSON object whose first and last characters are its braces. They
            // are cut off and the members spliced in, so {"k":1} adds ,"k":1 before the closing
            // brace. A one-character value makes substring throw.
            result.append(extraInfo.substring(1, extraInfo.length() - 1));
        }
        result.append("}");

        ClientResource cr = new ClientResource("${UCBaseUrlV10}users/${auth_id}/third_users");
        cr.bindArgument("auth_id", mUserId);
        cr.addField(result.toString());
        cr.post();
    }

    public void setCurrentUser(long userId) throws ResourceException {
        // Only ids already in mAssociateUsers are accepted. The POST carries an empty JSON object,
        // binds the target id rather than mUserId, and passes the returned LoginResult to
        // convertLoginResultToCurUser.
        if (!mAssociateUsers.contains(userId)) {
            throw new IllegalArgumentException("用户ID必须属于关联用户");
        }
        String url = "${UCBaseUrlV10}users/${auth_id}/tokens";
        ClientResource cr = new ClientResource(url);
        cr.addField("{}");
        cr.bindArgument("auth_id", String.valueOf(userId));
        LoginResult loginResult = cr.post(LoginResult.class);
        UCAuthenticationManager.getInstance().convertLoginResultToCurUser(loginResult);
    }

    public void setDefaultUser() throws ResourceException {
        // Nothing is sent when there are no linked users. Otherwise this user is PATCHed with
        // default_account set to 1.
        if (!mAssociateUsers.isEmpty()) {
            updateUserInfo("{\"default_account\":1}");
        }
    }

    public String getLoginToken() {
        // Builds a DES-encrypted login token from the current MAC token without sending any
        // request. The clone URL only supplies the host and URI that
        // UCAuthenticationManager.getAuthorization signs. The result is an empty string when there
        // is no MAC token or the authorization is empty.
        Log.i(TAG, "getLoginToken");
        String result = "";
        if (getMacToken() != null) {
            String token = getMacToken().getAccessToken();
            String url = "${UCBaseUrlV10}tokens/" + token + "/actions/clone";
            ClientResource cr = new ClientResource(url);
            // 1: POST
            IRequestDelegate requestDelegate = new RequestDelegateImpl(cr
                    , 1);
            String json = UCAuthenticationManager
                    .getInstance().getAuthorization(
                            requestDelegate.getHost(), requestDelegate.getURI()
                            , "POST"
                            , null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The authorization JSON gains the user and passport ids before encryption.
                    // With mUserId 7 and mPassportId 9 it gets auth_id 7 and passport_id 9 beside
                    // the signing fields.
                    jsonObject.put("auth_id", mUserId);
                    jsonObject.put("passport_id", mPassportId);
                    result = jsonObject.toString();
                    result = DesUtil.encrypt(jsonObject.toString());
                } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException
                        | IllegalBlockSizeException | BadPaddingException
                        | NoSuchPaddingException | InvalidKeySpecException e) {
                    // Parse and crypto failures are only logged; no exception reaches the caller.
                    Logger.w(TAG, "getLoginToken:" + e.getMessage());
                }
            }
        }
        Log.i(TAG, "getLoginToken end, empty:" + TextUtils.isEmpty(result));
        return result;
    }
}
