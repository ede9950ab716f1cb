/*
 * Declares the bridge between React Native and native modules: objects and classes are registered
 * under JS names, their method types are read back as JSON strings, and calls arrive as entry,
 * method and parameter strings, answered through callbacks or a promise id.
 */
package com.nd.android.react.wrapper.core.ndbridge;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import org.json.JSONException;

public interface IBridge {
	
	/**
	 * 注入对象
	 * @param entry 注入对象到JS中的名称
	 * @param bridge 交互逻辑类 ，实现 IJsModule 接口
	 */
	public void injectToJs(String entry, IJsModule bridge);

	public void removeInjectObject(String entry);
	public void injectContextObject(String key, Object obj);

	public void invokeMethod(ReactApplicationContext reactContext, String entry, String method, String params, Callback ...success );
	public void invokeWithPromise(ReactApplicationContext reactContext, int promise, String entry, String method, String params);
	public void triggerEvent(String entry,String method);
	
	public void registerListener(String event, String listener);
	public void unRegisterListener(String event, String listener);
	public void printLog(String str);
	
	public String getInjectedProperties() throws JSONException;
	
	public String getInjectedClassProperties() throws JSONException;
	
	/**
	 * Creates an object of a class registered by injectClassToJs and registers it under
	 * instanceName.
	 */
	public Object newInstance(String instanceName, 
			String entry, String param);

	public void injectClassToJs(String entry, 
			Class<? extends IJsNewInstance> clazz) throws JSONException;
}
