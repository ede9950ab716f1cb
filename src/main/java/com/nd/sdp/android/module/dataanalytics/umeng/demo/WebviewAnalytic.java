/*
 * Shows a bundled local HTML page in a WebView that has the analytics JavaScript bridge attached,
 * and reports this screen to analytics as a named page. onCreate builds the view and the bridge.
 * onResume and onPause bracket each visible period with matching page and session calls through
 * DataAnalyticsTools.getUmengAnalytics(), and both use the same page name so that each start has a
 * matching end.
 */
package com.nd.sdp.android.module.dataanalytics.umeng.demo;

import android.app.Activity;
import android.nd.com.dataanalytics.R;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nd.sdp.android.module.dataanalytics.DataAnalyticsTools;
import com.nd.sdp.android.module.dataanalytics.umeng.sdk.UmengAnalyticsJsInterface;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Umeng Analytics 集成测试
 *
 */
public class WebviewAnalytic extends Activity {
   
	
	/**
	 * The same name goes to onPageStart and onPageEnd, so changing it keeps the pair matched.
	 */
	private final String mPageName = "WebViewPage";

	public WebviewAnalytic() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    /**
     * 页面初始化
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.umeng_example_analytics_webview);
		WebView webView = (WebView)findViewById(R.id.webview);
		// 添加一个对象, 让JS可以访问该对象的方法, 该对象中可以调用JS中的方法
		new UmengAnalyticsJsInterface(this, webView, new WebChromeClient());
		// disable password save alert
		webView.getSettings().setSavePassword(false);
		webView.loadUrl("file:///android_asset/demo.html");
	}
	

	
    @Override
    protected void onPause() {
		super.onPause();
		
		// Page end is recorded before the session pause, which is the reverse of the order in
		// onResume.
		DataAnalyticsTools.getUmengAnalytics().onPageEnd(mPageName);
		DataAnalyticsTools.getUmengAnalytics().onPause(this);
			
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	
  		DataAnalyticsTools.getUmengAnalytics().onPageStart(mPageName);
  		DataAnalyticsTools.getUmengAnalytics().onResume(this);

    }


}
