/*
 * Base class for the native context used by JavaScript; subclasses decide how a single object or a
 * whole map of objects is stored under string keys.
 */
package com.nd.smartcan.webview.webinterface;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.INativeContext;

import java.util.Map;

/**
 * JavaScript需要使用到的Native对象的抽象类，该类可以定义JavaScript
 * 需要使用到的Android的Bean对象，更可以定义通知JavaScript的Bean对象
 * 
 */
public abstract class AbsNativeContext implements INativeContext {

	public AbsNativeContext() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 设置对象到JavaScript的上下文中
	 * @param key 对象的Key
	 * @param obj 对象的Bean
	 */
	public abstract void putContextObject(String key, Object obj);

	/**
	 * Bulk form of putContextObject; each map entry is one key/object pair.
	 */
	public abstract void putContextObjectMap(Map<String,Object> objMap);
}
