/*
 * Static pass-throughs to the authentication library's DES encryption and salted MD5 hashing,
 * exposed under this package.
 */
package com.nd.social3.org.internal.utils;

import com.nd.uc.authentication.utils.UCUtil;

public class DesUtil {
	
	public static String encryptNoException(String key, String data){
		return com.nd.uc.authentication.utils.DesUtil.encryptNoException(key, data);
	}
	
	public static String encryptMD5WithSalt(String passWord){
		return UCUtil.encryptMD5WithSalt(passWord);
	}
}
