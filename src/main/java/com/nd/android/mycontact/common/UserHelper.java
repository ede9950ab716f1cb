/*
 * Picks a display name for a user: the nick name, then real_name from organization extension info,
 * then the user name, and finally the uid as text. A null user gives null.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.core.User;

import java.util.Map;

/**
 * 用户帮助类
 * 
 */
public final class UserHelper {

	public UserHelper() {

	}

	/**
	 * 获取用户显示名称
	 * 
	 * @param user
	 * @return
	 */
	public static final String getUserDisplayName(User user) {
		if (user == null) {
			return null;
		}
		String strUserName = user.getNickName();
		if (TextUtils.isEmpty(strUserName)) {
			Map<String, Object> orgExInfo = user.getOrgExInfo();
			if (orgExInfo != null && orgExInfo.containsKey("real_name")) {
				// String.valueOf turns a null map value into the text "null", which is not empty
				// and so is returned.
				strUserName = String.valueOf(orgExInfo.get("real_name"));
			}
			if (TextUtils.isEmpty(strUserName)) {
				strUserName = user.getUserName();
				if (TextUtils.isEmpty(strUserName)) {
					strUserName = String.valueOf(user.getUid());
				}
			}
		}
		return strUserName;
	}
}
