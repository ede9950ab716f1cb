package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.UCOCurrentUser;

/**
 * 登录用户数据
 */
@SuppressWarnings("all")
public interface CurrentUserDao {

    /**
     * 保存用户登录信息
     */
    void save(UCOCurrentUser user);

    /**
     * 获取保存的用户登录信息
     */
    UCOCurrentUser get();

    /**
     * 清空用户登录信息
     */
    void delete(long userId);

}
