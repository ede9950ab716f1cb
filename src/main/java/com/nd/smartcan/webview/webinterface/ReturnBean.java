/*
 * Immutable pair of a value string and a string naming its type; both are fixed in the constructor
 * and have no setters.
 */
package com.nd.smartcan.webview.webinterface;

import com.nd.sdp.imapp.fix.Hack;

public class ReturnBean {
	
	private String value;
	
	private String returnType;
	
	public ReturnBean(String value,String returnType)
	{
		this.value=value;
		this.returnType=returnType;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public String getValue()
	{
		return value;
	}
	
	public String getReturnType()
	{
		return returnType;
	}
}
