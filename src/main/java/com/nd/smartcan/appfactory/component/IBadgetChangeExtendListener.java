/*
 * Badge listener variant that adds an onChange overload carrying an extra key/value map.
 */
package com.nd.smartcan.appfactory.component;

import java.util.Map;

/**
 * 徽标扩展监听器
 */
public interface IBadgetChangeExtendListener extends IBadgetChangeListener {
	@Override
	public void onChange(String badgetId, BadgetStatus badgetStatus);

	public void onChange(String badgetId, BadgetStatus badgetStatus, Map<String, Object> extra);
}
