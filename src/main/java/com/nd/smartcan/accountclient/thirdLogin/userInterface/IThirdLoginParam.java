package com.nd.smartcan.accountclient.thirdLogin.userInterface;

/**
 * 第三方登录参数接口
 */
public interface IThirdLoginParam {
    
    /**
     * 获取第三方平台类型
     * @return 返回参数
     */
    String getPlatformType();
    
    /**
     * 获取参数回调地址
     * @return 返回参数
     */
    String getRedirectURL();
    
    /**
     * 获取应用key
     * @return 返回参数
     */
    String getAppKey();
    
    /**
     * 获取secret
     * @return 返回参数
     */
    String getAppSecret();
    
    /**
     * 获取作用域
     * @return 返回参数
     */
    String getScope();
    
    /**
     * 获取第三方登录附加信息
     * @return 返回参数
     */
    String getExtraInfo();
    
    /**
     * 设置第三方平台类型
     * @param platformType 第三方平台类型
     */
    void setThirdPlatFormType(String platformType);
    
    /**
     * 设置应用key
     * @param appKey 应用的key
     */
    void setAppKey(String appKey);
    
    /**
     * 设置应用secret
     * @param appSecret 应用的secret
     */
    void setAppSecret(String appSecret);
    
    /**
     * 设置回调地址
     * @param redirectURL 回调地址
     */
    void setRedirectURL(String redirectURL);
    
    /**
     * 设置作用域
     * @param scope 作用域
     */
    void setScope(String scope);
    
    /**
     * 设置第三方登录附加信息
     * @param extraInfo 附加信息
     */
    void setExtraInfo(String extraInfo);
}
