package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方登录信息接口
 */
public interface IThirdPlatformLoginInfo {

   /**
    * 获取用户ID
    * @return 返回认证过后的第三方平台用户ID
    */
   String getUserID();

   /**
    * 获取access_token
    * @return 返回认证过后的第三方平台access_token
    */
   String getAccessToken();

   /**
    * 获取过期时间
    * @return 返回过期时间
    */
   long getInvalidTime();

   /**
    * 获取refresh_token
    * @return 返回认证过后的第三方平台refresh_token
    */
   String getRefreshToken();
}
