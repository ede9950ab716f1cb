/*
 * A single-method hook that maps a User to its displayed nickname.
 */
package com.nd.uc.ucsdkadapter.core;

/**
 * 获取用户昵称代理：返回非空昵称时显示它，否则显示UC的昵称
 */
public interface UserNicknameProxy {

    String getNickName(User user);
}
