/*
 * Routes third-party login requests to factories registered under a platform-type string. It keeps
 * the auth handler from the latest login so that later logout, intent and activity-result calls
 * reach that handler. Callers first register factories with setFactory, then call login. Login
 * picks the factory by the parameter's platform type, asks it for a handler and starts
 * authorization, and reports failures to the listener's onFail with FLAG_LOGIN. logoutSync,
 * handleIntent and doActivityResult do nothing until a login has stored a non-null handler.
 */
package com.nd.uc.thirdLogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.uc.thirdLogin.common.ErrorParamException;
import com.nd.uc.thirdLogin.common.ThirdLoginParam;
import com.nd.uc.thirdLogin.common.ThirdPlatformAuthErrCode;
import com.nd.uc.thirdLogin.common.ThirdPlatformOperateFlag;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformLoginListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 第三方登录管理类
 */
public final class ThirdLoginManager {

    /**
     * Keyed by platform type; a later setFactory with the same type replaces the earlier factory.
     */
    private HashMap<String, IThirdPlatformAuthFactory> mFactoryMap = new HashMap<>();
    private static final String TAG = "ThirdLoginManager";
    /**
     * Declared volatile so that the double-checked lock in getInstance gives other threads a fully
     * built instance.
     */
    private static volatile ThirdLoginManager mManager;
    /**
     * Handler from the most recent login that found a factory; each such login overwrites it, even
     * with null, and logout does not clear it.
     */
    private IThirdPlatformAuthBase mAuthBase;

    public ThirdLoginManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取单例对象
     *
     * @return 单例对象
     */
    public static ThirdLoginManager getInstance() {
        // The first check avoids locking once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (mManager == null) {
            synchronized (ThirdLoginManager.class) {
                if (mManager == null) {
                    mManager = new ThirdLoginManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 根据第三方平台类型获取对应登录工厂类
     *
     * @param thirdPlatformType 第三方平台类型
     * @return 第三方平台登录工厂类
     */
    public IThirdPlatformAuthFactory getFactory(String thirdPlatformType) {
        // Returns null for any type never registered, including null or "", because setFactory
        // refuses empty types.
        IThirdPlatformAuthFactory factory = mFactoryMap.get(thirdPlatformType);
        return factory;
    }

    /**
     * 获取所有第三方平台登录工厂类
     *
     * @return 所有第三方平台登录工厂类
     */
    public List<IThirdPlatformAuthFactory> getFactorys() {
        // Builds a new list on each call, so callers can change it without touching the registry;
        // an empty registry gives an empty list, not null, and the order follows HashMap iteration
        // rather than registration.
        List<IThirdPlatformAuthFactory> factorys = new ArrayList<>();

        if (mFactoryMap == null || mFactoryMap.values().isEmpty()) {
            return factorys;
        }

        factorys.addAll(mFactoryMap.values());
        return factorys;
    }

    /**
     * 注册第三方平台登录工厂类
     *
     * @param thirdPlatformType 第三方平台类型
     * @param factory           第三方平台工厂类
     */
    public void setFactory(String thirdPlatformType,
            IThirdPlatformAuthFactory factory) {

        // TextUtils.isEmpty treats null and "" alike, so neither can become a key; this check and
        // the null-factory check only log and return, without throwing.
        if (TextUtils.isEmpty(thirdPlatformType)) {
            Logger.e(TAG, "from thirdPlatformType is null, return!!!");
            return;
        }

        if (factory == null) {
            Logger.e(TAG, "factory is null, return!!!");
            return;
        }

        mFactoryMap.put(thirdPlatformType, factory);
        Logger.d(TAG, "who set the IThirdPlatformAuthFactory : "
                + thirdPlatformType);
    }

    /**
     * 第三方登录
     *
     * @param loginParam 登录参数
     * @param callback   第三方登录结果回调
     */
    public void login(Activity activity, IThirdLoginParam loginParam,
            IThirdPlatformLoginListener callback) {
        try {

            // A null loginParam throws NullPointerException here, and the generic catch below
            // reports it as CODE_APP_NOT_INSTALLED.
            IThirdPlatformAuthFactory factory = getFactory(loginParam
                    .getPlatformType());

            // An unknown platform reports CODE_UNSUPPORTED_PLATFORM (6) and returns, leaving any
            // handler from an earlier login in place; if callback is null, this call throws and
            // the generic catch skips reporting.
            if (factory == null) {
                callback.onFail(ThirdPlatformAuthErrCode.CODE_UNSUPPORTED_PLATFORM, ThirdPlatformOperateFlag.FLAG_LOGIN, loginParam);
                return;
            } else {
                // If the factory throws ErrorParamException, its code goes to onFail below; a null
                // result is only logged.
                mAuthBase = factory.getThirdLoginHandler(loginParam);
            }

            Logger.d(TAG,
                    "ThirdPlatformAuthBase is null : " + (mAuthBase == null));
            // A null handler ends the login with no callback at all; otherwise the handler
            // receives the callback and reports the outcome itself.
            if (mAuthBase != null) {
                mAuthBase.doAuth(activity, callback);
            }

        } catch (ErrorParamException e) {

            // Passes the exception's own code to the listener unchanged, for example
            // CODE_INVALID_APP_KEY (4).
            if (callback != null) {
                int errCode = e.getErrCode();
                callback.onFail(errCode, ThirdPlatformOperateFlag.FLAG_LOGIN,
                        loginParam);
            }

        } catch (Exception e) {

            // Any other exception, including a NullPointerException from a missing argument,
            // reaches the listener as CODE_APP_NOT_INSTALLED (16), whatever its real cause.
            if (callback != null) {
                callback.onFail(ThirdPlatformAuthErrCode.CODE_APP_NOT_INSTALLED,
                        ThirdPlatformOperateFlag.FLAG_LOGIN, loginParam);
            }
        }
    }

    /**
     * 同步退出
     */
    public void logoutSync(Context context) {
        // Logs out with the login info held by the handler from the last login; with no stored
        // handler the call does nothing.
        if (mAuthBase != null) {
            mAuthBase.doLogoutSync(context, mAuthBase.getLoginInfo());
        }
    }

    /**
     * 处理微信回调
     */
    public void handleIntent(Activity activity) {
        // There is nothing to pass the intent to until a login has stored a handler.
        if (mAuthBase == null || activity == null) {
            return;
        }
        Intent intent = activity.getIntent();
        // Rebuilds WeChat login parameters from the launching intent's extras. Missing extras
        // become null fields, and the platform type is fixed to "weixin" whichever platform the
        // stored handler serves.
        String extraInfo = intent.getStringExtra("extra_info");
        String appKey = intent.getStringExtra("wechat_app_key_android");
        String appSecret = intent.getStringExtra("wechat_app_secret_android");
        ThirdLoginParam paramWX = new ThirdLoginParam.LoginParamBuilder().setAppKey(appKey)
                .setAppSecret(appSecret)
                .setPlatFormType("weixin")
                .setExtraInfo(extraInfo)
                .build();
        mAuthBase.handleIntent(activity, paramWX);
    }

    /**
     * activity结果回调，需要在第三方平台activity上被调用
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        结果数据
     */
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the stored handler; results that arrive before any login are
        // dropped.
        if (mAuthBase != null) {
            mAuthBase.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}
