/*
 * Holds one search hit: a user together with a department string for it.
 */
package com.nd.android.mycontact.bean;

import com.nd.smartcan.accountclient.core.User;

public class SearchBean {
	/**
	 * 搜索用户信息
	 */
	public User user;
	/**
	 * 部门信息
	 */
	public String departOrg;
}
