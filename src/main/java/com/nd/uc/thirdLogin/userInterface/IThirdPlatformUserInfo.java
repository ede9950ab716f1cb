/*
 * Profile data from a third-party platform: user name and avatar URL.
 */
package com.nd.uc.thirdLogin.userInterface;

/**
 * 第三方平台用户信息抽象接口
 */
public interface IThirdPlatformUserInfo {

    String getUserHeadImageUrl();

    String getUserName();
}
