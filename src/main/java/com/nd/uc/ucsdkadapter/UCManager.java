/*
 * Chooses and holds one UCManagerInterface implementation: getInstance builds it lazily under the
 * class lock, taking the auth-SDK version after useAuthSdk and the impl.uc version otherwise.
 */
package com.nd.uc.ucsdkadapter;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.uc.ucsdkadapter.impl.auth.UCManagerImpl;

/**
 * UC事件处理类
 * <p/>
 * UCManagerInterface实例为volatile，配合双重校验加锁
 */
public class UCManager {

    /**
     * 注册
     */
    public static final int SESSIONTYPE_REGISTER = 0;

    /**
     * 登录
     */
    public static final int SESSIONTYPE_LOGIN = 1;

    /**
     * 通过邮箱找回密码
     */
    public static final int SESSIONTYPE_RESET_PASSWORD = 2;

    /**
     * 短信登录
     */
    public static final int SESSIONTYPE_LOGIN_SMS = 11;

    /**
     * 通过手机找回密码
     */
    public static final int SESSIONTYPE_RESET_PASSWORD_MOBILE = 12;

    /**
     * 更新绑定手机号
     */
    public static final int SESSIONTYPE_UPDATE_MOBILE = 13;

    private static boolean isAuthSdk = false;

    public UCManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isAuthSdk() {
        return isAuthSdk;
    }

    /**
     * Clears the cached instance so the next getInstance builds the auth-SDK version; references
     * callers already hold keep the old implementation.
     */
    public static void useAuthSdk() {
        isAuthSdk = true;
        synchronized (UCManager.class) {
            sInstance = null;
        }
    }

    /**
     * Volatile so the unlocked null check in getInstance sees a fully built instance.
     */
    private static volatile UCManagerInterface sInstance;

    public static UCManagerInterface getInstance() {
        if (sInstance == null) {
            synchronized (UCManager.class) {
                if (sInstance == null) {
                    sInstance = isAuthSdk ? new UCManagerImpl() : new com.nd.uc.ucsdkadapter.impl.uc.UCManagerImpl();
                }
            }
        }
        return sInstance;
    }
}
