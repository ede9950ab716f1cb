/*
 * Receives third-party login and logout results; requestType identifies the request, and the
 * request's param object comes back with every outcome.
 */
package com.nd.uc.thirdLogin.userInterface;

/**
 * 授权登录，登出抽象接口
 */
public interface IThirdPlatformLoginListener {
    /**
     * @Desc: 登录成功结果回调
     * @param data 授权信息，只在登录传入有值
     */
    void onSuccess(IThirdPlatformLoginInfo data, int requestType, IThirdLoginParam param);

    void onFail(int requestType, int errorType, IThirdLoginParam param);

    void onCancel(int requestType, IThirdLoginParam param);
}
