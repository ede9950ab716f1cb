/*
 * WebviewObserver that also answers, for a URL, whether the default back handling applies.
 */
package com.nd.smartcan.appfactory.component;

public interface IWebviewBackObserver extends WebviewObserver {

	/**
	 * 当web页面返回的之后，再次返回的时候，通知观察者是否需要处理
	 * @param url 当前url
	 */
	public boolean isUserDefaultBack(String url);
}
