package com.nd.uc.authentication.dao;

import com.nd.uc.authentication.CurrentUser;

/**
 * <p>
 * Interface: The current login user persistence access interfaces
 * </p>
 * <p>
 * 接口：当前登录用户持久化访问接口
 * </p>
 *
 */
public interface CurrentUserDao {
	/**
	 * 保存用户信息
	 * <p>
	 * Save the user information
	 * </p>
	 *
	 * @param user
	 *            current login user/当前登录用户
	 */
	void save(CurrentUser user);

	/**
	 * 获取用户信息
	 * <p>
	 * Get the user information
	 * </p>
	 *
	 * @return current login user/当前登录用户
	 */
	CurrentUser get();

	/**
	 * 删除用户信息
	 *  @param uid
	 * */
	void delete(long uid);
}
