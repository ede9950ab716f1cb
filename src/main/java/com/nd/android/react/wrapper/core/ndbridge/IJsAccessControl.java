package com.nd.android.react.wrapper.core.ndbridge;

/**
 * Lets the caller decide per alias and method whether a JS call is permitted.
 */
public interface IJsAccessControl {
	/**
	 * 是否允许访问
	 * @param entry 注入的名称
	 * @param method 注入对象方法
	 * 
	 * @return true 表示允许访问
	 */
	public boolean allowAccessMethod(String entry, String method);
}
