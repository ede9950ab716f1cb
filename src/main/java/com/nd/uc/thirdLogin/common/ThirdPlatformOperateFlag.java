/*
 * Integer flags that tell the listener's onFail which operation failed; ThirdLoginManager.login
 * always passes FLAG_LOGIN (1).
 */
package com.nd.uc.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 第三方平台操作标志
 *
 */
public final class ThirdPlatformOperateFlag {

    /**
     * 登录操作
     */
    public static final int FLAG_LOGIN = 1;

    /**
     * 退出操作
     */
    public static final int FLAG_LOGOUT = 2;

    /**
     * 查询是否已登录操作
     */
    public static final int FLAG_LOGINED = 3;

    private ThirdPlatformOperateFlag() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
