/*
 * Makes the Umeng JavaScript bridge available under this module's package by subclassing
 * MobclickAgentJSInterface. Both constructors pass their arguments straight to the superclass. The
 * demo activity uses the three-argument form, with a WebChromeClient, and discards the instance.
 */
package com.nd.sdp.android.module.dataanalytics.umeng.sdk;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.sdp.imapp.fix.Hack;
import com.umeng.analytics.MobclickAgentJSInterface;

public class UmengAnalyticsJsInterface extends MobclickAgentJSInterface {

	public UmengAnalyticsJsInterface(Context context, WebView webView) {
		super(context, webView);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public UmengAnalyticsJsInterface(Context context, WebView webView, WebChromeClient webChromeClient) {
		super(context, webView, webChromeClient);
	}

}
