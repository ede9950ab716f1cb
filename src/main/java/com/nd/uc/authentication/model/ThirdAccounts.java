/*
 * Holds the JSON list of third-party accounts bound to a user, mapped by Jackson from the "items"
 * array. Each entry carries the platform type, that platform's app id and the open id, read only
 * through getters.
 */
package com.nd.uc.authentication.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 
 * 用户绑定的第三方账号列表
 */
public class ThirdAccounts {

	/**
	 * 帐号项列表
	 */
	@JsonProperty("items")
	private List<ThirdAccountInfo> mItems;

	public ThirdAccounts() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Returns null when the JSON carried no "items" field, since nothing else assigns the list.
	 */
	public List<ThirdAccountInfo> getItems() {
		return mItems;
	}

	/**
	 * 
	 * 绑定的第三方帐号信息
	 */
	public static class ThirdAccountInfo {

		/**
		 * 
		 * @fieldName third_plat_type
		 * @description 第三方账号类型
		 */
		@JsonProperty("third_plat_type")
		private String mThirdPlatType;

		/**
		 * 
		 * @fieldName third_plat_app_id
		 * @description 第三方应用ID
		 */
		@JsonProperty("third_plat_app_id")
		private String mThridPlatAppId;

		/**
		 * 
		 * @fieldName open_id
		 * @description openID
		 */
		@JsonProperty("open_id")
		private String mOpenId;

		public ThirdAccountInfo() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		public String getThirdPlatType() {
			return mThirdPlatType;
		}

		public String getThridPlatAppId() {
			return mThridPlatAppId;
		}

		public String getOpenId() {
			return mOpenId;
		}
	}
}
