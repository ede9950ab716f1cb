package com.nd.android.smartcan.network.convert;

import com.nd.android.smartcan.network.mime.TypedInput;
import com.nd.android.smartcan.network.mime.TypedOutput;

import java.lang.reflect.Type;

/**
 * Object转换接口
 *
 */
public interface Converter {
	/**
	 * Object转换TypedOutput类型
	 * <br>注意：如果currentRequest.body中需要的类型是TypedByteArray，必须要调用toBody不能直接返回空...
	 * @param value
	 * @return
	 */
	TypedOutput toBody(Object value);
	
	/**
	 * 转换Object类型
	 * @param body
	 * @param type
	 * @return
	 * @throws ConversionException
	 */
	Object fromBody(TypedInput body, Type type) throws ConversionException;
}
