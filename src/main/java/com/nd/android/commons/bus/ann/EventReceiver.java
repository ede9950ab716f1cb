package com.nd.android.commons.bus.ann;

/**
 * Receives events posted by name with their data.
 */
public interface EventReceiver<T> {

	/**
	 * receive event
	 * @param eventName event name
	 * @param data event data
	 */
	void onEvent(String eventName, T data);
}
