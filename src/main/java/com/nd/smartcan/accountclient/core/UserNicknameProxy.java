package com.nd.smartcan.accountclient.core;

/**
 * 获取用户昵称代理
 * <p/>
 * 组件外提供昵称时，通过实现该接口对 {@link com.nd.smartcan.accountclient.core.User}
 * 类进行重定向, 通过getNickName(User user)方法返回的非空对象去进行显示
 */
public interface UserNicknameProxy {
    /**
     * 根据用户信息获取用户昵称，返回非空昵称值， 则默认显示
     *
     * @param user 用户信息
     * @return 昵称
     */
    String getNickName(User user);
}
