/*
 * Runs WeChat sign-in and sign-out for the third-party login framework. doAuth opens the host
 * app's wxapi.WXEntryActivity, and handleIntent, called with that activity and a matching param,
 * sends a SendAuth request carrying a random state, then passes the activity's intent to the
 * WeChat SDK, which reports back through onResp. onResp compares the returned state with
 * mReqState, then exchanges the code for tokens through a posted RequestCommand and stores them in
 * mILoginInfo, marking the instance authed. getUserInfoAfterAuth later uses those tokens to fetch
 * the nickname and avatar, and the logout methods unregister the SDK and clear the authed flag.
 */
package com.nd.sdp.thirdlogin.internal.interfaceImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.thirdlogin.ThirdLoginUtilWeixin;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.uc.thirdLogin.ThirdPlatformUserInfo;
import com.nd.uc.thirdLogin.common.ErrorParamException;
import com.nd.uc.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformUserInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.SecureRandom;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录授权实现类
 */
public class WeiXinLoginAuth implements IThirdPlatformAuthBase,
                                        IWXAPIEventHandler {
    private static final String TAG = "WeiXinLoginAuth";
    private static final String KEY_WX_HEAD_IMAGE_URL = "headimgurl";
    private static final String KEY_WX_NICKNAME = "nickname";
    private static final String PACKAGE_NAME_WX = "com.tencent.mm";

    /**
     * Created lazily by createAPI or handleIntent and then reused, so the SDK is registered once
     * per instance until logout or recycle.
     */
    private IWXAPI mAPI;
    /**
     * Replaced by each doAuth or doLogout call, so onResp and the token callbacks report to
     * whichever listener was passed last.
     */
    private IThirdPlatformLoginListener mListener;
    private IThirdLoginParam mParam;
    private IThirdPlatformLoginInfo mILoginInfo;
    private IThirdPlatformUserInfo mIUserInfo;
    /**
     * Set to true only after a successful token exchange in onResp; cleared by both logout methods
     * and by recycle, and getUserInfoAfterAuth returns null while it is false.
     */
    private boolean mbAuthed;
    /**
     * Stored by sendAuth; the logout methods prefer it over their context argument, and the token
     * callback passes it to triggerEvent.
     */
    private Activity mActivity;
    /**
     * The state sent with the last auth request; onResp accepts a reply only when its state equals
     * this value.
     */
    private String mReqState;

    /**
     * Missing app key or secret values are filled in from the wechat_app_key_android and
     * wechat_app_secret_android properties, which writes them into the caller's param object.
     */
    public WeiXinLoginAuth(IThirdLoginParam param) {
        mParam = param;
        if (TextUtils.isEmpty(mParam.getAppKey())) {
            mParam.setAppKey(ThirdLoginUtilWeixin.getProperty("wechat_app_key_android"));
        }
        if (TextUtils.isEmpty(mParam.getAppSecret())) {
            mParam.setAppSecret(ThirdLoginUtilWeixin.getProperty("wechat_app_secret_android"));
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void doAuth(Activity activity, IThirdPlatformLoginListener listener) throws ErrorParamException{
        // A null listener is thrown as an exception rather than reported, since there is nothing
        // to report to.
        if(null == listener) {
            throw new ErrorParamException(2);
        }
        mListener = listener;
        // A finishing activity can no longer start a new activity, so the request fails at once
        // with code 3.
        if(null == activity || activity.isFinishing()) {
            mListener.onFail(3, 1, mParam);
            return;
        }
        // Sign-in continues in the host app's WXEntryActivity; the app key goes along as an extra
        // so handleIntent can be matched to this instance's param.
        startWXEntryActivity(activity);
    }

    /**
     * 创建微信接口实例
     * @param activity
     * @return 错误码
     */
    private int createAPI(Activity activity) {
        // Returns the first non-zero code in this order: param problems from checkParam, then 2
        // for a missing listener, then 16 when the WeChat package is not installed.
        int errCode = checkParam(mParam);
        if(0 != errCode) {
            return errCode;
        }
        if(null == mListener) {
            return 2;
        }
        if(!Tools.existInstalledPackage(activity, PACKAGE_NAME_WX)) {
            return 16;
        }
        // The intent is handed to the SDK only when the API is first created here; an existing API
        // is reused without that step.
        if(null == mAPI) {
            mAPI = WXAPIFactory.createWXAPI(activity, mParam.getAppKey(), false);
            mAPI.registerApp(mParam.getAppKey());
            mAPI.handleIntent(activity.getIntent(), this);
        }
        return 0;
    }

    /**
     * 检查调用参数
     * @param param
     * @return 错误码
     */
    private static int checkParam(IThirdLoginParam param) {
        // Codes are checked in order: 1 for a null param, 4 for an empty app key, 15 for an empty
        // secret, else 0.
        if(null == param) {
            return 1;
        }
        String appKey = param.getAppKey();
        if(TextUtils.isEmpty(appKey)) {
            return 4;
        }
        String appSecrect = param.getAppSecret();
        if(TextUtils.isEmpty(appSecrect)) {
            return 15;
        }
        return 0;
    }

    @Override
    public IThirdPlatformLoginInfo getLoginInfo() {
        return mILoginInfo;
    }

    @Override
    public IThirdPlatformUserInfo getUserInfoAfterAuth(Context context) {
        // mILoginInfo is set together with mbAuthed, so once the flag is true the dereferences
        // below have a login info to read.
        if(false == mbAuthed) {
            return null;
        }
        if(null == context) {
            return null;
        }
        String openId = mILoginInfo.getUserID();
        String accessToken = mILoginInfo.getAccessToken();
        // On missing tokens or an invalid token, the last fetched user info is returned, which is
        // null if no fetch has succeeded yet.
        if(null == mAPI || TextUtils.isEmpty(openId)
                || TextUtils.isEmpty(accessToken)) {
            return mIUserInfo;
        }
        // The token check and the userinfo fetch both run on the caller's thread and block it
        // until their responses arrive.
        if(false == isAccessTokenValid()) {
            return mIUserInfo;
        }
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;
        ClientResource cr = new ClientResource(url);
        try {
            // Missing fields become empty strings via optString; a parse or request failure is
            // only logged and leaves the previous mIUserInfo in place.
            JSONObject result = new JSONObject(cr.get());
            String nickname = result.optString(KEY_WX_NICKNAME);
            String headImageUrl = result.optString(KEY_WX_HEAD_IMAGE_URL);
            mIUserInfo = new ThirdPlatformUserInfo.UserInfoBuilder()
                    .setNickName(nickname).setHeadImageUrl(headImageUrl).build();
        } catch (JSONException | ResourceException e) {
            Logger.w(TAG, "getUserInfoAfterAuth:" + e.getMessage());
        }
        return mIUserInfo;
    }

    @Override
    public void doLogout(Context context, IThirdPlatformLoginInfo info, IThirdPlatformLoginListener listener)
            throws ErrorParamException{
        // Failures here pass 2 as the second onFail argument, where the sign-in paths pass 1.
        if(null == listener) {
            throw new ErrorParamException(2);
        }
        mListener = listener;
        // Checks run in order context, info, access token, SDK setup, each reporting its own code
        // (13, 8, 9, then createAPI's code).
        if(null == context) {
            mListener.onFail(13, 2, mParam);
            return;
        }
        if(null == info) {
            mListener.onFail(8, 2, mParam);
            return;
        }
        String strAccessToken = info.getAccessToken();
        if(TextUtils.isEmpty(strAccessToken)){
            mListener.onFail(9, 2, mParam);
            return;
        }
        // Without a stored activity, the context is cast to Activity, so it must be one unless
        // sendAuth has already run.
        int errCode = createAPI(mActivity != null ? mActivity : (Activity) context);
        if(0 != errCode) {
            mListener.onFail(errCode, 2, mParam);
            return;
        }
        // Unregistering only ends the SDK registration; the access token in info is left
        // untouched.
        mAPI.unregisterApp();
        mbAuthed = false;
        mListener.onSuccess(info, 2, mParam);
    }

    @Override
    public int doLogoutSync(Context context, IThirdPlatformLoginInfo info) {
        if(null == context) {
            return  13;
        }

        if(null == info) {
            return 8;
        }

        String strAccessToken = info.getAccessToken();
        if(TextUtils.isEmpty(strAccessToken)){
            return 9;
        }

        // The -1 start value is always overwritten by one of the branches below.
        int errCode = -1;
        if(mActivity != null) {
            //防止context非Activity
            errCode = createAPI(mActivity);
        }else{
            errCode = createAPI((Activity) context);
        }
        if(0 != errCode) {
            return errCode;
        }

        mAPI.unregisterApp();
        mbAuthed = false;
        return 0;
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Drops all state including mParam, so later calls that read mParam would meet null; a new
     * instance is needed to sign in again.
     */
    @Override
    public void recycle() {
        mbAuthed = false;
        mILoginInfo = null;
        mIUserInfo = null;
        mParam = null;
        mAPI = null;
        mActivity = null;
    }

    @Override
    public void handleIntent(Activity activity, IThirdLoginParam param) {
        // Only a param whose app key matches starts a new auth request; otherwise the activity's
        // intent is just passed to the SDK so a WeChat reply can reach onResp.
        if(null != param && TextUtils.equals(param.getAppKey(), mParam.getAppKey())) {
            sendAuth(activity);
        }
        // sendAuth may already have created the API through createAPI; this covers the path where
        // no request was sent.
        if(null == mAPI) {
            mAPI = WXAPIFactory.createWXAPI(activity, mParam.getAppKey(), false);
            mAPI.registerApp(mParam.getAppKey());
        }
        mAPI.handleIntent(activity.getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d(TAG, "onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp");
        // Only auth responses are handled; other response types are ignored.
        switch (baseResp.getType()) {
            case /* ConstantsAPI.COMMAND_SENDAUTH */
                    1:
                switch (baseResp.errCode) {
                    // Denied and any unlisted error are mapped to one million plus the SDK error
                    // code, so an errCode of -5 is reported as 999995.
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    default:
                        int errorCode = 1000000 + baseResp.errCode;
                        mListener.onFail(errorCode, 1, mParam);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        mListener.onCancel(1, mParam);
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                        // A missing state on either side counts as a mismatch, so a reply arriving
                        // when this instance sent no request fails with code 14.
                        if (TextUtils.isEmpty(mReqState) || TextUtils.isEmpty(resp.state)
                                || !resp.state.equals(mReqState)) {
                            Log.e(TAG, "req.state = " + mReqState);
                            Log.e(TAG, "resp.state = " + resp.state);
                            Log.e(TAG, "微信登录：请求码与返回码不一致，疑似存在安全隐患！");
                            mListener.onFail(14, 1, mParam);
                            break;
                        }
                        String code = resp.code;
                        // The code is exchanged for tokens with the app key and secret; the
                        // command's posted callback handles the JSON reply.
                        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + mParam.getAppKey() + "&secret=" + mParam.getAppSecret() + "&code=" + code + "&grant_type=authorization_code";
                        RequestCommand<JSONObject> command = new RequestCommand<JSONObject>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public JSONObject execute() throws Exception {
                                ClientResource cr = new ClientResource(url);
                                return new JSONObject(cr.get());
                            }
                        };
                        command.post(new CommandCallback<JSONObject>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onSuccess(JSONObject result) {
                                Log.d(TAG, "onSuccess");
                                try {
                                    // getString and getLong throw JSONException when a field is
                                    // missing, which is reported as code 14.
                                    String openId = result.getString("openid");
                                    String accessToken = result.getString("access_token");
                                    String refreshToken = result.getString("refresh_token");
                                    long lExpireIn = result.getLong("expires_in");
                                    // If any field is empty or expires_in is 0, nothing is stored
                                    // and the listener receives neither success nor failure.
                                    if (!TextUtils.isEmpty(openId)
                                            && !TextUtils.isEmpty(accessToken)
                                            && !TextUtils.isEmpty(refreshToken) && 0 != lExpireIn) {
                                        // expires_in is in seconds, so 7200 gives an invalid time
                                        // of now plus 7,200,000 milliseconds.
                                        mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                                                .setUserID(openId)
                                                .setAccessToken(accessToken)
                                                .setRefreshToken(refreshToken)
                                                .setInvalidTime(System.currentTimeMillis()+1000*lExpireIn).build();
                                        mbAuthed = true;

                                        // The event is raised before the listener hears of
                                        // success, using the activity stored by sendAuth.
                                        AppFactory.instance().triggerEvent(mActivity, "show_wechat_login_dialog", new MapScriptable<>());

                                        mListener.onSuccess(mILoginInfo, 1, mParam);
                                    }
                                } catch (JSONException e){
                                    Logger.w(TAG, "onResp:" + e.getMessage());
                                    mListener.onFail(14, 1, mParam);
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                Logger.w(TAG, "onFail");
                                mListener.onFail(14, 1, mParam);
                            }
                        });
                        break;
                }
                break;
            default:
                break;
        }
    }

    private void refreshToken() {
        // mILoginInfo must be non-null here, which holds after a successful sign-in.
        String refreshToken = mILoginInfo.getRefreshToken();
        String appKey = mParam.getAppKey();
        if(TextUtils.isEmpty(refreshToken) || TextUtils.isEmpty(appKey)) {
            return;
        }
        // The refresh URL carries the app key and refresh token but not the app secret.
        final String url = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="
                + appKey + "&grant_type=refresh_token&refresh_token=" + refreshToken;
        RequestCommand<JSONObject> command = new RequestCommand<JSONObject>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public JSONObject execute() throws Exception {
                ClientResource cr = new ClientResource(url);
                return new JSONObject(cr.get());
            }
        };
        command.post(new CommandCallback<JSONObject>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    String openId = result.getString("openid");
                    String accessToken = result.getString("access_token");
                    String refreshToken = result.getString("refresh_token");
                    long lExpireIn = result.getLong("expires_in");
                    if (!TextUtils.isEmpty(openId)
                            && !TextUtils.isEmpty(accessToken)
                            && !TextUtils.isEmpty(refreshToken) && 0 != lExpireIn) {
                        mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                                .setUserID(openId)
                                .setAccessToken(accessToken)
                                .setRefreshToken(refreshToken)
                                .setInvalidTime(System.currentTimeMillis() + 1000 * lExpireIn).build();
                    }
                } catch (JSONException e) {
                    Logger.w(TAG, "refreshToken:" + e.getMessage());
                }
            }

            @Override
            public void onFail(Exception e) {
                Logger.w(TAG, "onFail:" + e.getMessage());
            }
        });
    }

    /**
     * 检查acceess_token是否有效
     * @return true access_token有效
     * 			 false 过期
     */
    private boolean isAccessTokenValid() {
        // Returns true only when the server answers with errcode 0; a missing errcode field, bad
        // JSON or a request failure all count as invalid.
        String accessToken = mILoginInfo.getAccessToken();
        String openId = mILoginInfo.getUserID();
        if(TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
            return false;
        }
        String url = "https://api.weixin.qq.com/sns/auth?access_token=" + accessToken + "&openid=" + openId;
        ClientResource cr = new ClientResource(url);
        try {
            JSONObject result = new JSONObject(cr.get());
            int errCode = result.getInt("errcode");
            if(0 == errCode) {
                return true;
            }
        } catch (JSONException | ResourceException e) {
            Logger.w(TAG, "isAccessTokenValid:" + e.getMessage());
        }
        return false;
    }

    private void startWXEntryActivity(Context context) {
        String packageName = context.getPackageName();
        // The entry activity is looked up under the host app's own package, so each host app must
        // provide .wxapi.WXEntryActivity.
        String wxEntryClass = packageName + ".wxapi.WXEntryActivity";
        Intent intent = new Intent();
        intent.setClassName(context, wxEntryClass);
        intent.putExtra("wechat_app_key_android", mParam.getAppKey());
        context.startActivity(intent);
    }

    /**
     * Keeping the activity lets later logout calls avoid casting a non-Activity context.
     */
    private void sendAuth(Activity activity) {
        mActivity = activity;
        int errCode = createAPI(activity);
        if(0 != errCode) {
            mListener.onFail(errCode, 1, mParam);
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        //使用加密安全的随机数生成器
        SecureRandom mRandom = new SecureRandom();
        // Arrays.toString turns the random bytes into text such as "[12, -3, ...]", which is
        // joined to the device identifier and hashed with MD5 to form the state.
        byte[] data = new byte[10];
        mRandom.nextBytes(data);
        mReqState = MD5.getMD5(Tools.getUniqueIdentification(activity)
                + Arrays.toString(data));
        req.state = mReqState;
        // The result only says whether the request was handed to WeChat; the outcome arrives later
        // through onResp.
        boolean isSendReq = mAPI.sendReq(req);
        Log.d(TAG, "isSendReq " + isSendReq);
    }
}
