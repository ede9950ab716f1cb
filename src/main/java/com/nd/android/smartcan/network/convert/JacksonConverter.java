/*
 * Converts between objects and typed request or response bodies by delegating to an
 * IJacksonConverter made by a process-wide factory. The factory must be installed through
 * setJacksonConverterFactory before any instance is built. Each constructor asks it once for a
 * delegate, so installing a factory later does not help instances that already exist.
 */
package com.nd.android.smartcan.network.convert;

import com.nd.android.smartcan.network.mime.TypedInput;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.networkimp.convert.IJacksonConverter;
import com.nd.android.smartcan.networkimp.convert.IJacksonConverterFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Type;

public class JacksonConverter implements Converter {

	/**
	 * Stays null when no factory was set or the factory returned null; both conversion methods
	 * then return null instead of throwing.
	 */
	private IJacksonConverter mJacksonConverter;
	private static IJacksonConverterFactory sJacksonConverterFactory;
	private static String TAG = JacksonConverter.class.getSimpleName();
	
	/**
	 * 设置JacksonConverter工厂方法
	 * @param jacksonConverterFactory
	 */
	public static void setJacksonConverterFactory(IJacksonConverterFactory jacksonConverterFactory) {
		sJacksonConverterFactory = jacksonConverterFactory;
	}
	
	public JacksonConverter() {
		this(null);
	}
	
	/**
	 * The mapper argument is handed to the delegate unchanged; the no-argument constructor passes
	 * null.
	 */
	public JacksonConverter(Object _objectMapper) {
		if (null == sJacksonConverterFactory) {
			Logger.e(TAG, "mJacksonConverterFactory is null");
			return;
		}
		mJacksonConverter = sJacksonConverterFactory.newIJacksonConverter();
		if (null != mJacksonConverter) {
			mJacksonConverter.setObjectMapper(_objectMapper);
			return;
		}

		Logger.e(TAG, "mJacksonConverterFactory.newIJacksonConverter() is null");
	}
	
	//移除已经不使用的独立接口
	@Deprecated
	public static void setJacksonConverter(IJacksonConverter jacksonConverter) {
		// Only logs a warning; the argument is ignored.
		Logger.w(TAG, "not support setJacksonConverter(IJacksonConverter jacksonConverter) method");
	}
	
	@Override
	public Object fromBody(TypedInput body, Type type)
			throws ConversionException {
		return null == mJacksonConverter ? null : mJacksonConverter.fromBody(body, type);
	}

	@Override
	public TypedOutput toBody(Object object) {
		return null == mJacksonConverter ? null : mJacksonConverter.toBody(object);
	}

}
