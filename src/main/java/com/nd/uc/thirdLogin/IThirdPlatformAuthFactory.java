/*
 * Contract for a per-platform factory: ThirdLoginManager looks it up by platform type and asks it
 * for an auth handler built from the login parameters, or gets ErrorParamException back.
 */
package com.nd.uc.thirdLogin;

import com.nd.uc.thirdLogin.common.ErrorParamException;
import com.nd.uc.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.uc.thirdLogin.userInterface.IThirdPlatformAuthBase;

/**
 * 第三方登录工厂类接口
 * 
 */
public interface IThirdPlatformAuthFactory {

    /**
     * 获取第三方登录对象句柄
     * 
     * @param param
     *            uc及第三方平台所需参数
     * @return 第三方登录对象句柄
     */
    IThirdPlatformAuthBase getThirdLoginHandler(IThirdLoginParam param)
            throws ErrorParamException;

    String getPlatform();

    int getLogoId();

    int getTextId();
}
