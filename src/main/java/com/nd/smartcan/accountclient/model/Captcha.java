/*
 * Graphic captcha read from JSON keys "t" and "f". When serialized, null fields are omitted.
 */
package com.nd.smartcan.accountclient.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

/**
 * 图形验证码
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Captcha {
	
	@JsonProperty("t")
	private String tId;
	
	@JsonProperty("f")
	private String url;
	
	@JsonIgnore
	public String getTId() {
		return tId;
	}

	@JsonIgnore
	public String getUrl() {
		// Prefixes the stored path with the CaptchaBaseUrl global HTTP argument. If that argument
		// is unset, no prefix is added and the raw path is returned.
		return getCaptchaBaseUrl() + this.url;
	}
	
	private String getCaptchaBaseUrl(){
		Object captchaBaseUrl = GlobalHttpConfig.getArgument("CaptchaBaseUrl");
		if (captchaBaseUrl == null){
			return "";
		}
		return captchaBaseUrl.toString();
	}
	

	
}
