/*
 * Holds one shared string constant, the key that identifies the third-party login component.
 */
package com.nd.uc.thirdLogin;

import com.nd.sdp.imapp.fix.Hack;

public class ThirdLoginConstant {

    /**
     * 第三方登录模块句柄
     */
    public static final String KEY_THIRD_LOGIN_COMPONENT = "com.nd.sdp.thirdlogincom";

    public ThirdLoginConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
