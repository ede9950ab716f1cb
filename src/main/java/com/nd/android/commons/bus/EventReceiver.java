package com.nd.android.commons.bus;

/**
 * Receives events posted by name with their data.
 */
public interface EventReceiver<T> {

	/**
	 * 接收事件
	 * @param eventName 事件名
	 * @param data 事件数据
	 */
	void onEvent(String eventName, T data);
}
