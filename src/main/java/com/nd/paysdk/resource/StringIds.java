/*
 * Static string resource ids that stay zero until SdkR.init fills them.
 */
package com.nd.paysdk.resource;

/**
 * 运行时解析的字符串资源 id
 */
public final class StringIds {
	
	public StringIds(){}

	public static int chargeDataInvalid;
	public static int sdkInitFailed;
}
