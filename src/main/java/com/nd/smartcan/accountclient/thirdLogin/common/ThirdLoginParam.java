/*
 * Holds the settings for a third-party login: app key, redirect URL, scope, platform type, app
 * secret and extra info, as a serializable value. A LoginParamBuilder collects them through
 * chained setters, and build copies them into a new instance. The instance's own setters can
 * change the fields afterwards, so the object stays mutable. Any field that is never set stays
 * null.
 */
package com.nd.smartcan.accountclient.thirdLogin.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;

import java.io.Serializable;

/**第三方登录参数
 * 
 *
 */
public final class ThirdLoginParam implements IThirdLoginParam, Serializable{

	
	/**
	 * 序列化版本号
	 */
	private static final long serialVersionUID = -7466650965135996852L;
	
	/**
	 * These fields are reached through the interface getters and setters; the platform type is
	 * read by getPlatformType and written by setThirdPlatFormType.
	 */
	private String mstrAppKey;
	private String mstrRedirectURL;
	private String mstrScope;
	private String mstrThirdPlatFormType;
	private String mstrAppSecret;
	private String mExtraInfo;
	
	/**
	 * Copies the builder's current references, so later calls on the builder do not affect an
	 * instance that has already been built.
	 */
	public ThirdLoginParam(LoginParamBuilder loginParamBuilder)
	{
		this.mstrAppKey=loginParamBuilder.mstrAppKey;
		this.mstrRedirectURL=loginParamBuilder.mstrRedirectURL;
		this.mstrScope=loginParamBuilder.mstrScope;
		this.mstrThirdPlatFormType=loginParamBuilder.mstrThirdPlatFormType;
		this.mstrAppSecret=loginParamBuilder.mstrAppSecret;
		this.mExtraInfo = loginParamBuilder.mExtraInfo;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	
	/**
	 * Each setter returns the builder so calls can be chained; one builder can build several
	 * instances, each a snapshot of its fields at that moment.
	 */
	public static final class LoginParamBuilder{
		
		private String mstrAppKey;
		private String mstrRedirectURL;
		private String mstrScope;
		private String mstrThirdPlatFormType;
		private String mstrAppSecret;
		private String mExtraInfo;
		
		public LoginParamBuilder()
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		//---------------Builder的set方法使开发者使用更加便利--
		
		/**To Set the app key of the appliction
		 * @param strAppKey 在第三方登录平台创建开发者时产生的appKey 为开发者的的application id
		 */
		public  LoginParamBuilder setAppKey(String strAppKey)
		{
			this.mstrAppKey=strAppKey;
			return this;
		}
		/**设置第三方登录URL参数
		 * @param strRedirectURL
		 */
		public  LoginParamBuilder setRedirectURL(String strRedirectURL)
		{
			this.mstrRedirectURL=strRedirectURL;
			return this;
		}
		public  LoginParamBuilder setScope(String strScope)
		{
			this.mstrScope=strScope;
			return this;
		}
		/**
		 * Stores the value that getPlatformType returns; UcServiceClient sets only this field when
		 * restoring a user.
		 */
		public  LoginParamBuilder setPlatFormType(String strPlatFormType)
		{
			this.mstrThirdPlatFormType=strPlatFormType;
			return this;
		}
		public LoginParamBuilder setAppSecret(String strAppSecret){
			mstrAppSecret = strAppSecret;
			return this;
		}
		public LoginParamBuilder setExtraInfo(String extraInfo){
			this.mExtraInfo = extraInfo;
			return this;
		}
		//---------------Builder的build方法来初始化第三方登录参数--
		public ThirdLoginParam build()
		{
			// Creates a new instance on every call; nothing checks that any field was set first.
			return new ThirdLoginParam(this);			
		} 
		
	}

	//二次封装第三方登录平台与应用对接的参数
    
	@Override
	public String getAppKey() {
		return mstrAppKey;
	}

	@Override
	public String getRedirectURL() {
		return mstrRedirectURL;
	}

	@Override
	public String getScope() {
		return mstrScope;
	}

	@Override
	public String getPlatformType() {
		return mstrThirdPlatFormType;
	}
	
	@Override
	public String getAppSecret() {
		return mstrAppSecret;
	}


	@Override
	public String getExtraInfo() {
		return mExtraInfo;
	}

	/**
	 * These setters from IThirdLoginParam let the values change after build, unlike the
	 * builder-only ThirdPlatformLoginInfo.
	 */
	@Override
	public void setAppKey(String appKey) {
		this.mstrAppKey = appKey;
	}

	@Override
	public void setRedirectURL(String redirectURL) {
		this.mstrRedirectURL = redirectURL;
	}

	@Override
	public void setScope(String scope) {
		this.mstrScope = scope;
	}

	@Override
	public void setThirdPlatFormType(String thirdPlatFormType) {
		this.mstrThirdPlatFormType = thirdPlatFormType;
	}

	@Override
	public void setAppSecret(String appSecret) {
		this.mstrAppSecret = appSecret;
	}

	@Override
	public void setExtraInfo(String extraInfo) {
		this.mExtraInfo = extraInfo;
	}

}
