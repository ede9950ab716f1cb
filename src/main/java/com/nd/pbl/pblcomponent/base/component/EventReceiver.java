/*
 * Base for components that subscribe to app-factory events: subclasses list their events in
 * registerEvent(String) and handle them in receiveEvent, subscribing through the two-argument
 * helper.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

public abstract class EventReceiver {

	/**
	 * 注册监听事件
	 * 
	 * @param componentName
	 */
	public abstract void registerEvent(String componentName);

	/**
	 * 接收消息
	 * 
	 * @param data
	 * 
	 * @return
	 */
	public abstract MapScriptable receiveEvent(Context context,String str,
			MapScriptable data);

	/**
	 * 注册监听事件
	 * 
	 * @param componentName
	 * @param event
	 * 
	 */
	public void registerEvent(String componentName, String event) {
		// Subscribes with the application context, not a caller's context.
		AppFactory.instance().registerEvent(AppContextUtils.getContext(),
				event, componentName, event, true);
	}

}
