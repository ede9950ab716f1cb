package com.umeng.analytics;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plain stand-in for the Umeng analytics SDK's page bridge (not served): it leaves the page's
 * client in place and passes nothing to analytics.
 */
public class MobclickAgentJSInterface {
    public MobclickAgentJSInterface(Context context, WebView webView) {
        this(context, webView, null);
    }

    public MobclickAgentJSInterface(Context context, WebView webView, WebChromeClient client) {
        if (client != null) {
            webView.setWebChromeClient(client);
        }
    }
}
