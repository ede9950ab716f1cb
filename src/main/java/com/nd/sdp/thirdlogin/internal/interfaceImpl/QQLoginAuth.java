/*
 * Adapts the Tencent QQ SDK to the third-party login interface. doAuth either reuses a still-valid
 * Tencent session or starts a QQ login, and AuthListener turns the returned openid, token and
 * expiry into login info for the caller's listener. After auth, getUserInfoAfterAuth fetches
 * nickname and avatar on a worker thread and blocks on a latch until UserInfoListener stores the
 * result. Every SDK entry point first goes through createTencent, which checks the app key and the
 * installed QQ app and creates the shared Tencent instance lazily.
 */
package com.nd.sdp.thirdlogin.internal.interfaceImpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.thirdlogin.ThirdLoginUtilQQ;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.uc.thirdLogin.ThirdPlatformUserInfo;
import com.nd.uc.thirdLogin.common.ErrorParamException;
import com.nd.uc.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformUserInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQLoginAuth implements IThirdPlatformAuthBase {
    /**
     * Stores the SDK login result on the Tencent instance and in mILoginInfo, then reports to
     * mListener with action 1, so doAuth must have set mListener first.
     */
    private class AuthListener implements IUiListener {

        private AuthListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete(final Object response) {
            JSONObject jsonResponse = (JSONObject) response;
            // An absent or empty JSON object is reported as failure code 11 without being parsed.
            if ((null == jsonResponse) || (jsonResponse.length() == 0)) {
                mListener.onFail(11, 1, mParam);
                return;
            }

            try {
                // getString and getLong throw JSONException when a key is missing, which reaches
                // the catch and reports code 11.
                final String openId = jsonResponse.getString("openid");
                final String token = jsonResponse.getString("access_token");
                final long lExpireIn = jsonResponse.getLong("expires_in");
                // An empty id or token, or a zero expiry, ends the callback here without calling
                // the listener.
                if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || 0 == lExpireIn) {
                    return;
                }
                // Storing token and openid on the shared instance lets later doAuth, profile and
                // logout calls see the session through isSessionValid.
                mTencent.setAccessToken(token, Long.toString(lExpireIn));
                mTencent.setOpenId(openId);

                // The invalid time is read back from mTencent, so it is the SDK's value derived
                // from the seconds passed above, not lExpireIn itself.
                mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder().setUserID(openId).setAccessToken(token)
                        .setInvalidTime(mTencent.getExpiresIn()).build();
                mbAuthed = true;
                mListener.onSuccess(mILoginInfo, 1, mParam);
            } catch (JSONException e) {
                Log.w(TAG, e.getMessage());
                // 获取用户信息失败
                mListener.onFail(11, 1, mParam);
            }
        }

        @Override
        public void onError(final UiError uiError) {
            // SDK codes are shifted by 1000000 to keep them apart from this class's small codes;
            // for example, SDK code -6 is reported as 999994.
            final int iCode = uiError.errorCode + 1000000;
            mListener.onFail(iCode, 1, mParam);
        }

        @Override
        public void onCancel() {
            mListener.onCancel(1, mParam);
        }
    }

    /**
     * Collects the profile response; each callback path counts down begin, so the thread waiting
     * in getUserInfoAfterAuth is released on success, error or cancel.
     */
    private class UserInfoListener implements IUiListener {

        private UserInfoListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onComplete(final Object response) {
            JSONObject jsonResponse = (JSONObject) response;

            if ((null != jsonResponse) && (0 != jsonResponse.length())) {
                final String nickname = jsonResponse.optString(KEY_QQ_NICKNAME);
                final String headImageUrl = jsonResponse.optString(KEY_QQ_HEAD_IMAGE_URL);

                // mIUserInfo is set only when a nickname is present; otherwise it keeps its
                // previous value, which is null after construction or recycle.
                if (!TextUtils.isEmpty(nickname)) {
                    mIUserInfo = new ThirdPlatformUserInfo.UserInfoBuilder().setNickName(nickname)
                            .setHeadImageUrl(headImageUrl).build();
                }
            }
            begin.countDown();
        }

        @Override
        public void onError(final UiError uiError) {
            Log.w(TAG, "errorCode: " + uiError.errorCode + ", errorMsg: " + uiError.errorMessage
                    + ", errorDetail: " + uiError.errorDetail);
            begin.countDown();
        }

        @Override
        public void onCancel() {
            begin.countDown();
        }
    }

    private static final String TAG = "QQLoginAuth";

    private static final String PACKAGE_NAME_QQ = "com.tencent.mobileqq";

    private static final String KEY_QQ_NICKNAME = "nickname";

    private static final String KEY_QQ_HEAD_IMAGE_URL = "figureurl_qq_1";

    /**
     * Created once by createTencent and shared by auth, profile and logout calls until recycle
     * clears it.
     */
    private Tencent mTencent;

    /**
     * Gate for getUserInfoAfterAuth: set on successful auth, cleared by logout and recycle.
     */
    private boolean mbAuthed;

    private IThirdLoginParam mParam;

    private IThirdPlatformLoginInfo mILoginInfo;

    /**
     * Written on the SDK callback thread and read by the thread blocked in getUserInfoAfterAuth.
     */
    private volatile IThirdPlatformUserInfo mIUserInfo;

    private IThirdPlatformLoginListener mListener;

    /**
     * The latch has a count of one and is replaced by each getUserInfoAfterAuth call, so every
     * call waits for its own request to finish.
     */
    private volatile CountDownLatch begin = new CountDownLatch(1);

    /**
     * Handles results delivered through authorizeCallBack; doAuth passes its own new AuthListener
     * to login.
     */
    private AuthListener loginListener = new AuthListener();

    /**
     * param must be non-null, since getAppKey is called on it directly; an empty key falls back to
     * the qq_app_key_android property.
     */
    public QQLoginAuth(final IThirdLoginParam param) {
        this.mParam = param;

        if (TextUtils.isEmpty(mParam.getAppKey())) {
            mParam.setAppKey(ThirdLoginUtilQQ.getProperty("qq_app_key_android"));
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void doAuth(final Activity context, final IThirdPlatformLoginListener listener)
            throws ErrorParamException {
        if (null == listener) {
            throw new ErrorParamException(2);
        }
        mListener = listener;

        if ((null == context) || (context.isFinishing())) {
            mListener.onFail(3,
                    1, mParam);
            return;
        }

        int iRet = createTencent(context);
        if (0 != iRet) {
            mListener.onFail(iRet, 1, mParam);
            return;
        }
        // With a valid session, the login UI is skipped and success is reported from the stored
        // credentials.
        if (!mTencent.isSessionValid()) {
            mTencent.login(context, "all", new AuthListener());
        } else {
            String openId = mTencent.getOpenId();
            String token = mTencent.getAccessToken();
            long lExpireIn = mTencent.getExpiresIn();
            if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(token) || 0 == lExpireIn) {
                return;
            }

            mILoginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder().setUserID(openId).setAccessToken(token)
                    .setInvalidTime(lExpireIn).build();
            mbAuthed = true;
            mListener.onSuccess(mILoginInfo, 1, mParam);
        }
    }

    @Override
    public IThirdPlatformLoginInfo getLoginInfo() {
        return mILoginInfo;
    }

    @Override
    public IThirdPlatformUserInfo getUserInfoAfterAuth(final Context context) {
        // Returns null unless an earlier auth succeeded, a context is given and the session is
        // still valid.
        if (mbAuthed && null != context) {
            if ((null != mTencent) && mTencent.isSessionValid()) {
                final UserInfo qqUserInfo = new UserInfo(context, mTencent.getQQToken());
                final CountDownLatch latch = new CountDownLatch(1);
                // Published before the thread starts so that the listener counts down this same
                // latch.
                begin = latch;
                new Thread() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        qqUserInfo.getUserInfo(new UserInfoListener());
                    }
                }.start();
                try {
                    // An interrupt ends the wait early and returns whatever mIUserInfo holds at
                    // that moment.
                    latch.await();
                } catch (InterruptedException e) {
                    Log.w(TAG, e.getMessage());
                }

                return mIUserInfo;
            }
        }
        return null;
    }

    @Override
    public void doLogout(final Context context, final IThirdPlatformLoginInfo iLoginInfo,
            final IThirdPlatformLoginListener listener) throws ErrorParamException {
        // A null listener is thrown as code 2, because a failure could not be reported any other
        // way.
        if (null == listener) {
            throw new ErrorParamException(2);
        }
        mListener = listener;

        // Checks run in order: context (13), login info (8), token (9), then SDK setup; the first
        // failure is reported with action 2 and stops the call.
        if (null == context) {
            mListener.onFail(13, 2, mParam);
            return;
        }

        if (null == iLoginInfo) {
            mListener.onFail(8,
                    2, mParam);
            return;
        }

        final String strAccessToken = iLoginInfo.getAccessToken();
        if (TextUtils.isEmpty(strAccessToken)) {
            mListener.onFail(9,
                    2, mParam);
            return;
        }

        int iRet = createTencent(context);
        if (0 != iRet) {
            mListener.onFail(iRet, 2, mParam);
            return;
        }

        // If the session is not valid, code 12 is reported and mbAuthed is left unchanged.
        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
            mbAuthed = false;
            mListener.onSuccess(iLoginInfo, 2, mParam);
        } else {
            mListener.onFail(12, 2,
                    mParam);
        }
    }

    @Override
    public int doLogoutSync(final Context context, final IThirdPlatformLoginInfo iLoginInfo) {
        int iRet;
        if (null == context) {
            return 13;
        }

        if (null == iLoginInfo) {
            return 8;
        }

        final String strAccessToken = iLoginInfo.getAccessToken();
        if (TextUtils.isEmpty(strAccessToken)) {
            return 9;
        }

        iRet = createTencent(context);
        if (0 != iRet) {
            return iRet;
        }

        if (mTencent.isSessionValid()) {
            mTencent.logout(context);
        }

        mbAuthed = false;
        return 0;
    }

    /**
     * Does nothing for QQ; login results are handed over through authorizeCallBack.
     */
    @Override
    public void handleIntent(Activity context, IThirdLoginParam param) {

    }

    @Override
    public void recycle() {
        mbAuthed = false;
        mILoginInfo = null;
        mIUserInfo = null;
        // With mParam null, any later createTencent call returns 1 from checkParam.
        mParam = null;
        mTencent = null;
    }

    /**
     * Returns 0 when usable, 1 for a null param and 4 for an empty app key.
     */
    private static int checkParam(final IThirdLoginParam param) {
        if (null == param) {
            return 1;
        }
        final String strAppKey = param.getAppKey();

        if (TextUtils.isEmpty(strAppKey)) {
            return 4;
        }
        return 0;
    }

    /**
     * Returns 0 or the first failing code: a checkParam code, or 16 when QQ is not installed. The
     * instance is built only once, so a later app key change does not reach it.
     */
    private int createTencent(final Context context) {
        int iCheckRet = checkParam(mParam);
        if (0 != iCheckRet) {
            return iCheckRet;
        }

        if (!Tools.existInstalledPackage(context, PACKAGE_NAME_QQ)) {
            return 16;
        }

        if (null == mTencent) {
            mTencent = Tencent.createInstance(mParam.getAppKey(), context);
        }

        return 0;
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Only this request and result pair is passed to the SDK, which parses data and calls
        // loginListener; other codes are ignored.
        if (requestCode == 10100)
        {
            if (resultCode == 10101) {
                Tencent.handleResultData(data, loginListener);
            }

        }
    }
}
