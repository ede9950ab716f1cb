package com.nd.smartcan.appfactory.delegate;

/**
 * 由于Application的部分方法可能不会被调用；业务可以间接的使用IApplicationCallback的方法替换真实的Application的方法；
 * 
 * 
 */
public interface IApplicationCallback {
	/**
	 * 如果要使用此方法，则在Application.onTerminate()方法中调用;
	 * 但onTerminate()方法可能不会被调用，所以业务并不要关注此事件;
	 */
	public void onTerminate();
	
	/**
	 * 如果要使用此方法，则在Application.onLowMemory()方法中调用;
	 */
	public void onLowMemory();
	
	/**
	 * 如果要使用此方法，则在Application.onTrimMemory(int level)方法中调用;
	 */
	public void onTrimMemory(int level);
}
