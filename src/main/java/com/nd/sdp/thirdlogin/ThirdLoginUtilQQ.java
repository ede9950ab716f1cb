package com.nd.sdp.thirdlogin;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.uc.thirdLogin.ThirdLoginConstant;

/**
 * The QQ sign-in settings (app key and secret) from the third-party login component's properties
 * (com.nd.sdp.thirdlogincom); null when the app configures none.
 */
public final class ThirdLoginUtilQQ {

    private ThirdLoginUtilQQ() {
    }

    public static String getProperty(String key) {
        ComponentBase component = AppFactory.instance().getComponent(ThirdLoginConstant.KEY_THIRD_LOGIN_COMPONENT);
        return component == null ? null : component.getProperty(key);
    }
}
