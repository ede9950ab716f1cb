/*
 * Contract for one login path: LoginImpl and ThirdLoginImpl take an id payload plus optional
 * LoginOptions, post it to a UC token resource and return the parsed LoginResult.
 */
package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 用来表示登录状态的接口，如果要增加第三种登录方式支持的话，
 * 需要自定义两个Bean（1：传输参数bean。2：返回参数bean）,
 * 并让该新的Bean分别实现IThirdLoginParam与IThirdPlatformLoginInfo，
 * 同时新增一个登录状态实现类增加新登录的状态支持（需继承implements Login）。
 */
public interface Login {
    public LoginResult login(String id, LoginOptions options) throws ResourceException;
}
