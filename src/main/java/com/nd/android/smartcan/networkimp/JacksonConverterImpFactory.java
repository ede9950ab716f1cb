/*
 * Factory that builds and returns a new JacksonConverterImp, typed as IJacksonConverter, on every
 * call, so no instance is reused.
 */
package com.nd.android.smartcan.networkimp;

import com.nd.android.smartcan.networkimp.convert.IJacksonConverter;
import com.nd.android.smartcan.networkimp.convert.IJacksonConverterFactory;

/**
 * Jackson 转化工厂
 */
public class JacksonConverterImpFactory implements IJacksonConverterFactory {
	
	/**
	 * Jackson 转化实现类
	 * @return
	 */
	public IJacksonConverter newIJacksonConverter() {	
		return new JacksonConverterImp();
	}

}
