/*
 * Enum of who a reminder is sent to, each constant holding its string value.
 */
package com.nd.android.im.remind.sdk.basicService.enumConst;

import com.nd.sdp.imapp.fix.Hack;

/** 
 * @brief 用户类型，指定提醒给谁发
 *
 */
public enum UserType {
	/**
	 * All's value is mixed case, while the other two are upper case.
	 */
	All("All"),				// 代表全部人
	White("WHITE"),			// 代表白名单类型
	Black("BLACK");			// 代表黑名单类型

	private String mValue = "";

	private UserType(String pValue) {
		this.mValue = pValue;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * @brief 枚举值
	 * @return
	 */
	public String getValue() {
		return mValue;
	}
}
