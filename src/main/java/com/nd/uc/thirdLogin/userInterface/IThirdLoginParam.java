/*
 * Carries the settings for one third-party login request through getter and setter pairs: platform
 * type, redirect URL, app key and secret, scope and extra info.
 */
package com.nd.uc.thirdLogin.userInterface;

public interface IThirdLoginParam {

    String getPlatformType();

    void setThirdPlatFormType(String type);

    String getRedirectURL();

    void setRedirectURL(String url);

    String getAppKey();

    void setAppKey(String key);

    String getScope();

    void setScope(String scope);

    String getAppSecret();

    void setAppSecret(String appSecret);

    String getExtraInfo();

    void setExtraInfo(String extraInfo);

}
