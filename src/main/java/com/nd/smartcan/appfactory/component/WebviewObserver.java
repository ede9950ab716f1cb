package com.nd.smartcan.appfactory.component;

import android.content.Context;
import android.support.v7.widget.Toolbar;

/**
 * An observer to get notify from web page
 */
public interface WebviewObserver {
	/**
	 * Called when the WebView is created
	 * @param context The context of WebFragment
	 * @param toolbar The tool bar 
	 * @param url The url of web page
	 */
	public void onCreate(Context context, Toolbar toolbar, String url);
	
	/**
	 * Called when the host context is going to pause
	 * @param context The context of WebFragment
	 * @param toolbar The tool bar 
	 * @param url The url of web page
	 */
	public void onPause(Context context, Toolbar toolbar, String url);
	
	/**
	 * Called when the host context is going to resume
	 * @param context The context of WebFragment
	 * @param toolbar The tool bar 
	 * @param url The url of web page
	 */
	public void onResume(Context context, Toolbar toolbar, String url);
	
	/**
	 * Called when the WebView is destroyed
	 * @param context The context of WebFragment
	 * @param toolbar The tool bar 
	 * @param url The url 
	 */
	public void onDestory(Context context, Toolbar toolbar, String url);

    /**
     * Called when url is changed
     * @param context The context of WebFragment
     * @param oldUrl  old url
     * @param newUrl  new url
     */
    public void onUrlChange(Context context, String oldUrl, String newUrl);
}
