/*
 * Singleton entry point for token work. Refresh, authorization headers, server time and
 * invalid-token listeners are handed straight to the UCAuthenticationManager singleton. Token
 * sharing happens in copyToken: it loads a shared CurrentUser from UcShareTokenDao, installs it as
 * the manager's current user, and clones its access token with a signed POST to
 * tokens/{token}/actions/clone. The resulting LoginResult goes back to the manager. A second
 * copyTokenFormUc variant clones from mac, nonce and access_token values supplied by the caller.
 */
package com.nd.uc.authentication;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.dao.UcShareTokenDao;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.utils.UCUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public final class UCTokenManager {

    private static final String TAG = "UCTokenManager";

    /**
     * Volatile so that a thread passing the unsynchronized check in getInstance sees a fully built
     * instance.
     */
    private static volatile UCTokenManager sInstance;

    /**
     * 是否使用SDP token
     */
    protected boolean useSdpToken = false;

    private UCTokenManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking. The outer check keeps later calls lock-free. The inner check, under
     * the class lock, stops two threads that both saw null from creating two instances.
     */
    public static UCTokenManager getInstance() {
        if (sInstance == null) {
            synchronized (UCTokenManager.class) {
                if (sInstance == null) {
                    sInstance = new UCTokenManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 刷新Token
     *
     * @throws ResourceException 刷新异常
     */
    public void refreshToken() throws ResourceException {
        // Pure delegation, like the next three methods; this class keeps no token state of its own
        // for these calls.
        UCAuthenticationManager.getInstance().refreshToken();
    }

    /**
     * 获取Authorization头
     *
     * @param host        域名
     * @param uri         请求uri
     * @param httpMethod  请求方式GET、POST、PUT、DELETE...
     * @param httpHeaders 请求头
     * @return Authorization值
     */
    public String getAuthorization(String host, String uri, String httpMethod, List<Header> httpHeaders) {
        return UCAuthenticationManager.getInstance().getAuthorization(host, uri, httpMethod, httpHeaders);
    }

    /**
     * 从服务器更新时间
     */
    public void updateServerTime() throws ResourceException {
        UCAuthenticationManager.getInstance().updateServerTime();
    }

    /**
     * 注册无效Token监听器
     *
     * @param onInvalidTokenListener 监听器
     */
    public void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        UCAuthenticationManager.getInstance().registerInvalidTokenListener(onInvalidTokenListener);
    }

    /**
     * 设置是否使用SDP Token
     *
     * @param flag true-使用
     */
    public void setUseSdpToken(boolean flag) {
        useSdpToken = flag;
    }

    /**
     * 拷贝共享的token信息到当前token中。
     *
     * @throws ResourceException
     */
    public void copyToken() throws ResourceException {
        // Nothing happens when no shared user is stored.
        CurrentUser currentUser = new UcShareTokenDao().get();
        if (currentUser != null) {
            UCAuthenticationManager.getInstance().mCurrentUser = currentUser;
            // copyTokenFormUc reads the manager's current user, so the assignment above must come
            // first or the previous user's token would be cloned. The result can be null (no MAC
            // token, empty authorization or bad JSON) and is passed on as is.
            LoginResult loginResult = copyTokenFormUc();
            UCAuthenticationManager.getInstance().convertLoginResultToCurUser(loginResult);
        }
    }

    /**
     * 是否可使用UC共享Token
     *
     * @return true-可使用
     */
    public boolean hadShareToken() {
        // Does a full DAO read on every call and only tests the result for non-null. The loaded
        // user is discarded.
        CurrentUser currentUser = new UcShareTokenDao().get();
        if (currentUser != null) {
            return true;
        }
        return false;
    }


    /**
     * 从ＵＣ克隆token
     *
     * @return LoginResult
     * @throws ResourceException Exception
     */
    protected LoginResult copyTokenFormUc() throws ResourceException {
        // Signs a POST to the clone URL for the current user's access token and posts the
        // signature back. It returns null without a request when there is no current user, no MAC
        // token, or the authorization string is empty.
        Logger.w(TAG, "copyTokenFormUC start");
        LoginResult loginResult = null;
        CurrentUser currentUser = UCAuthenticationManager.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.getMacToken() != null) {
            String token = currentUser.getMacToken().getAccessToken();
            String url = "${UCBaseUrlV10}tokens/" + token + "/actions/clone";
            ClientResource cr = new ClientResource(url);
            // The header is added before the delegate is built, and the delegate's headers are
            // passed to getAuthorization.
            cr.addHeader("uc-coll", UCUtil.getUcColl(AppContextUtils.getContext()));
            // 1: POST
            IExtendedRequestDelegate requestDelegate = new RequestDelegateImpl(cr
                    , 1);
            String json = getAuthorization(requestDelegate.getHost(), requestDelegate.getURI()
                    , UCUtil.methodToString(requestDelegate.getMethod()), requestDelegate.getHeaders());
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws if mac or nonce is missing. That JSONException is caught
                    // below and ends in a null result.
                    String mac = jsonObject.getString("mac");
                    String nounce = jsonObject.getString("nonce");
                    // The body repeats the signing inputs: the mac and nonce from getAuthorization
                    // plus the literal method POST and the URI and host the delegate gave for
                    // signing.
                    cr.addField("mac", mac);
                    cr.addField("nonce", nounce);
                    cr.addField("http_method", "POST");
                    cr.addField("request_uri", requestDelegate.getURI());
                    cr.addField("host", requestDelegate.getHost());
                    loginResult = cr.post(new LoginResult.LoginResultConverter());
                    Logger.w(TAG, "copyTokenFormUC end");
                } catch (ResourceException e) {
                    // Network errors are logged and rethrown, while the JSON errors below are
                    // logged and swallowed.
                    Logger.w(TAG, "copyTokenFormUC error:" + e.getMessage());
                    throw e;
                } catch (JSONException e) {
                    Logger.w(TAG, "copyTokenFormUC:" + e.getMessage());
                }
            }
        }
        return loginResult;
    }

    /**
     * 从ＵＣ克隆token
     *
     * @return LoginResult
     * @throws ResourceException
     * @throws JSONException
     */
    protected LoginResult copyTokenFormUc(@NonNull String urlParam) throws ResourceException, JSONException {
        Logger.w(TAG, "copyTokenFormUC start");
        LoginResult loginResult = null;
        try {
            JSONObject jsonObject = new JSONObject(urlParam);
            String mac = jsonObject.getString("mac");
            String nounce = jsonObject.getString("nonce");
            String token = jsonObject.getString("access_token");
            String url = "${UCBaseUrlV10}tokens/" + token + "/actions/clone";
            ClientResource cr = new ClientResource(url);
            UCUtil.addUcColl(cr);
            cr.setOptions(UCUtil.getNoAuthOption());
            // The header is written by hand from the supplied values, with options from
            // UCUtil.getNoAuthOption. Token t, nonce n and mac m give ' MAC
            // id="t",nonce="n",mac="m"', including the leading space.
            cr.addHeader("Authorization", " MAC id=\"" + token + "\",nonce=\"" + nounce + "\",mac=\"" + mac + "\"");
            // 1: POST
            IRequestDelegate requestDelegate = new RequestDelegateImpl(cr
                    , 1);
            cr.addField("mac", mac);
            cr.addField("nonce", nounce);
            cr.addField("http_method", "POST");
            // request_uri and host come from the delegate built for a POST on this resource.
            cr.addField("request_uri", requestDelegate.getURI());
            cr.addField("host", requestDelegate.getHost());
            loginResult = cr.post(new LoginResult.LoginResultConverter());
            Logger.w(TAG, "copyTokenFormUC end");
        } catch (ResourceException e) {
            Logger.w(TAG, "copyTokenFormUC error:" + e.getMessage());
            throw e;
        } catch (JSONException e) {
            Logger.w(TAG, "copyTokenFormUC:" + e.getMessage());
            throw e;
        }
        return loginResult;
    }
}
