package com.nd.android.smartcan.networkimp.convert;

import com.nd.android.smartcan.network.convert.Converter;

/**
 * 内容转换器的抽象和实现
 */
public interface IJacksonConverter extends Converter {
	
	/**
	 * 设置默认的Mapper实现类
	 * @param mapper
	 */
	public void setObjectMapper(Object mapper);

}
