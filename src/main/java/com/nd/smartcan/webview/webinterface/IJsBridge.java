package com.nd.smartcan.webview.webinterface;

import android.webkit.JavascriptInterface;

/**
 * JS调用Android端的方法的定义
 * 
 */
public interface IJsBridge {

	/**
	 * 调用Native端的方法，JS通过Plugin名称<br>
	 * 以及调用Native的方法名称，即可调用Android的方法
	 * 
	 * @param pluginName 插件名称
	 * @param methodName 方法名称
	 * @param json 方法传递的参数
	 */
	@JavascriptInterface
	String invokeMethod(final String pluginName, final String methodName, final String json);

	/**
	 * 调用Native端的方法，JS通过instanceId调用实例的方法
	 * @param instanceId 实例ID
	 * @param methodName 方法名称
	 * @param json 方法传递的参数
	 * @param callbackId 回调ID
	 */
	@JavascriptInterface
    String invokeMethodAsync(String instanceId, String methodName, String json, String callbackId);


	/**
	 * 获取Native端的javabean对应的id，并且将该id传递给宿主
	 * @param pluginName 插件的名称
	 * @return id
     */
	@JavascriptInterface
	String newInstance(String pluginName);


	/**
	 * 释放Native端的javabean的内存对象，
	 * @param instanceName 实例的名称
     */
	@JavascriptInterface
	void deleteInstance(String instanceName);

	/**
	 * 注册监听事件,该消息的触发者是Android的平台消息
	 * 以及HTML5端的事件记录
	 * @param type JavaScript触发的事件ID
	 * @param moduleName 模块的名称
	 */
	@JavascriptInterface
	void registerListener(String type,String moduleName);

	/**
	 * 触发事件，由JavaScript端触发事件<br>
	 * 接口在JS端直接使用，登记JS端发送的事件，
	 * 通知Native端事件的调用。
	 * @param pluginName
	 * @param methodName
	 */
	@JavascriptInterface
	void triggerEvent(String pluginName, String methodName);

	/**
	 * 取消监听WebViewListener的事件
	 * @param type 事件的ID
	 * @param moduleName 模块的名称
	 */
	@JavascriptInterface
	void unRegisterListener(String type,String moduleName);

	/**
	 * 按模块名称获取模块
	 * @param moduleName 模块的名称
	 */
	@JavascriptInterface
	String require(String moduleName) ;

	/**
	 * 打印JS端的日志信息
	 * @param msg 日志
	 */
	@JavascriptInterface
	void printLog(String msg);

	/**
	 * 通知JavaScript注入成功
	 */
	@JavascriptInterface
	void onInjectSuccess();

	/**
	 * 监控横向竖向屏幕模式的变化,保证弹出的form窗口能够关联当前的模式
	 */
	@JavascriptInterface
	void screenModeChange();

	/**
	 * 通知Bridge注入成功
	 * @param bridgeName Bridge的名称
	 */
	@JavascriptInterface
	void onBridgeInjectSuccess(String bridgeName);
	
	/**
	 * 该方法主要用于在产品的载体下，用于JS与Native通信,该通信包括
	 * 跨域问题，该问题不允许存在于Native中。
	 * @param clientID 客户端标识
	 * @param params 参数
	 */
	@JavascriptInterface
	void sendMessageToNative(String clientID, String params);
}
