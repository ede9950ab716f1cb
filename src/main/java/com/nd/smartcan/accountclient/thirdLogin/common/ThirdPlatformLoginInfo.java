/*
 * Carries what a third-party platform returns after a successful login: user id, access token,
 * invalid time and refresh token. The constructor is private, so only LoginInfoBuilder can create
 * instances. build copies the builder's current values, and the class exposes getters only, so a
 * built object cannot be changed afterwards.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;

import java.io.Serializable;

/**第三方登录平台登录成功后返回信息
 * 
 *
 */
public final class ThirdPlatformLoginInfo implements IThirdPlatformLoginInfo, Serializable{
	
	/**
	 * Copies the four values from the builder at build time; later builder changes leave this
	 * object untouched.
	 */
	private ThirdPlatformLoginInfo(LoginInfoBuilder loginInfobuilder){
		this.mStrUserID = loginInfobuilder.mStrUserID;
		this.mStrAccessToken = loginInfobuilder.mStrAccessToken;
		this.mlInvalidTime = loginInfobuilder.mlInvalidTime;
		this.mStrRefreshToken = loginInfobuilder.mStrRefreshToken;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static final class LoginInfoBuilder{
		private String mStrUserID;
		private String mStrAccessToken;
		/**
		 * Stays 0 if setInvalidTime is never called; this code does not fix its unit.
		 */
		private long mlInvalidTime;
		private String mStrRefreshToken;
		
		public LoginInfoBuilder(){
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		public LoginInfoBuilder setUserID(String strUserID){
			this.mStrUserID = strUserID;
			return this;
		}
		
		public LoginInfoBuilder setAccessToken(String strAccessToken){
			this.mStrAccessToken = strAccessToken;
			return this;
		}
		
		public LoginInfoBuilder setInvalidTime(long lInvalidTime){
			this.mlInvalidTime = lInvalidTime;
			return this;
		}
		
		public LoginInfoBuilder setRefreshToken(String strRefreshToken){
			this.mStrRefreshToken = strRefreshToken;
			return this;
		}
		
		/**
		 * Each call returns a new object, so one builder can be reused to make several records.
		 */
		public ThirdPlatformLoginInfo build(){
			ThirdPlatformLoginInfo loginInfo = new ThirdPlatformLoginInfo(this);
			return loginInfo;
		}
	}
	
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -2731136783552100949L;
	
	private String mStrUserID;
	private String mStrAccessToken;
	private long mlInvalidTime;
	private String mStrRefreshToken;

	@Override
	public String getUserID() {
		return mStrUserID;
	}

	@Override
	public String getAccessToken() {
		return mStrAccessToken;
	}

	@Override
	public long getInvalidTime() {
		return mlInvalidTime;
	}
	
	@Override
	public String getRefreshToken(){
		return mStrRefreshToken;
	}

}
