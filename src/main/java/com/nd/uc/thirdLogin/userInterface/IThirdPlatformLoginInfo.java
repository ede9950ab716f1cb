/*
 * Credentials a third-party platform yields after auth: tokens, user ID, invalid time.
 */
package com.nd.uc.thirdLogin.userInterface;

/**
 * 第三方平台授权后的用户包含信息
 */
public interface IThirdPlatformLoginInfo {

    String getRefreshToken();

    long getInvalidTime();

    String getUserID();

    String getAccessToken();

}
