/*
 * Factory contract for getting an IJacksonConverter, the converter that can be given a mapper
 * object.
 */
package com.nd.android.smartcan.networkimp.convert;

public interface IJacksonConverterFactory {
	
	public IJacksonConverter newIJacksonConverter();

}
