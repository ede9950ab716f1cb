/*
 * A HashMap whose add returns this, so query parameters can be built in one chained expression.
 */
package com.nd.pbl.pblcomponent.sdk.domain;

import java.util.HashMap;

public class SlavesQueryParam extends HashMap<String, Object> {

	public SlavesQueryParam() {
	}
	
	/**
	 * 添加参数
	 */
	public SlavesQueryParam add(String key, Object value) {
		put(key, value);
		return this;
	}
}
