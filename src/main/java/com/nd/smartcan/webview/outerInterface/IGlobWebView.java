/*
 * Deprecated engine-neutral web view. Callers wire in chrome and client callbacks, a download
 * listener and a touch pre-handler, then load URLs, run scripts and drive the lifecycle.
 * getWebView exposes the Android View to place in a layout.
 */
package com.nd.smartcan.webview.outerInterface;

import android.view.View;
import android.webkit.ValueCallback;

/**
 * 公共 WebView 实现 web 功能的工厂。
 *  根据这个类，实现让web 功能更加变得更加透明和可控。
 *
 *  1.定位更加专注，不再为H5功能服务，只为 webview 组件服务
 *  2.接口应该抽象化进行隔离， Android 对标准提供广泛，从 2.3到6.0。 了保证代码风格和测试统一，所以接口类由我们提供. 但是功能方面的实现，应该由使用方自己实现。比如缓存
 *          对于实现类，我们应该提供默认的。注意，这个情况针对有缺陷的系统。(内核替换)
 */
@Deprecated
public interface IGlobWebView {
    public void setWebChromeClient(IGlobWebChromeClientCB webChromeClient);
    public void setWebViewClient(IGlobWebViewClientCB webViewClient);
    /**
     * The object becomes reachable from page script under interfaceName; removeJavascriptInterface
     * takes that same name.
     */
    public void addJavascriptInterface(Object object, String interfaceName);
    public void removeJavascriptInterface(String interfaceName);
    public IGlobWebSettings getSettings() ;
    public void loadUrl(String url);
    /**
     * The script's result string comes back through resultCallback rather than as a return value.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback);
    public void runJavascript(String builderScript, ValueCallback<String> customScriptCallback);
    public void reload();
    public void stopLoading();
    public boolean canGoBack();
    public void goBack();
    /**
     * After destroy the instance is not to be used again.
     */
    public void destroy();
    /**
     * Meant to be paired with the host Activity's onPause and onResume.
     */
    public void onPause();
    public void onResume();
    public boolean requestFocus();
    public boolean isVerticalScrollBarEnabled();
    /**
     * Scale is a percentage, so 100 shows the page unscaled.
     */
    public void setInitialScale(int scaleInPercent);
    /**
     * Returns the Android View that goes into a layout; the other methods act on the engine behind
     * it.
     */
    public View getWebView();
    public void setVerticalScrollBarEnabled(boolean enabled);
    public void setDownloadListener(IGlobDownloadListenerCB downloadListener);
	/**
	 * 开放dispatch touch event 请求给上层判断。上层自己拪断是否 webview 需要处理touch event.
	 * @param iDispatchTouchEventCB
	 */
    public void setDispatchTouchEventCB(IDispatchTouchEventCB iDispatchTouchEventCB);
    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void setVisibility(int visibility);
    /**
     * Turns on remote inspection of page content, for example through Chrome DevTools.
     */
    public void setWebContentsDebuggingEnabled(boolean debuggingEnabled);
    public String getUrl();
    public int getScrollY();
    /**
     * Load progress as a percentage from 0 to 100.
     */
    public int getProgress() ;
    public void setBackgroundColor(int color);
}
