package com.nd.smartcan.webview.outerInterface;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.ValueCallback;

import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.webinterface.IBridge;

/**
 * 防腐层 WebView 将按照 Android SDK 版本进行版本适配 <br>&nbsp;
 *      1.SDK版本隔离层<br>&nbsp;
 *      2.js bridge隔离层<br>&nbsp;
 */
@Deprecated
public interface IWebView {

    /**
     * Name under which the native object is exposed to JavaScript.
     */
    static final String ANDROID_INTERFACE_NAME = "AndroidInterface";

    /**
     * 设计 WebClient 的接口主要是为了解决 WebView 接口的隔离。
     * 这样 WebView 就可以直接替换成我们自研。尽量去实现。把所有 WebView 操作都结构化，接口化。方便下篇自研
     * 回调都以这个为准
     */
    interface IWebClient {
        /**
         * Client callbacks for the IWebView wrapper, taken as the single source of load events.
         */
        void onLoadResource(String url);

        // 开始加载
        void onLoadStared(String url);

        // 加载成功
        boolean onLoadSuccess();

        // HTML页面加载失败
        void onLoadFail(String url, int errorCode);

        /**
         * Returning true means the client has handled the URL and the WebView must not load it.
         */
        boolean shouldOverrideUrlLoading(String url);

        // js 信息提醒
        boolean onConsoleMessage(CommonConsoleMessage consoleMessage);

        // 下载
        void onDownloadStart(String url, String userAgent, String contentDisposition,
                             String mimetype, long contentLength);

        // 加载进度
        void isDoLoading(int newProgress);

        // 收到ssl error
        void onReceivedSslError(String url, ISslErrorHandler otg, ISslError sslError);

        /**
         * flg carries the reload flag from the platform doUpdateVisitedHistory.
         */
        void doUpdateVisitedHistory(String url, boolean flg);


        //get title
        void onReceivedTitle(String title);


        //get favicon
        void onReceivedFavicon(Bitmap icon);

        /**
         * A null result, or one whose isInterception is false, leaves the request to the WebView.
         */
        IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url);
    }

    /**
     * 请求加载的url进行覆盖处理
     */
    void loadUrl(String url);

    void stopLoading();

    void reload();

    void setBackgroundColor(int color);

    void setWebClient(IWebClient iWebClient);

    /**
     * Bridge used for calls between JavaScript and native code.
     */
    IBridge getJsBridge();

    void cacheOpen(boolean isCache);

    /**
     * Records that the bridge was injected for this adapter, which the adapter form of
     * hasInjectBridge then reports.
     */
    void addHasInjectBridge(String adapter);

    /**
     * 获取webview view
     *
     * @return webview
     */
    View getView();

    /**
     * webview 唤起键盘
     */
    boolean requestFocus();

    /**
     * 是否已注入 js bridge
     *
     * @param adapter
     * @return 是 返回 true
     */
    @Deprecated
    boolean hasInjectBridge(String adapter);

    /**
     * Injection flag with no adapter, set through setHasInjectBridge.
     */
    boolean hasInjectBridge();

    void setHasInjectBridge(boolean flg);

    /**
     * 生命周期
     */
    void onPause();

    void onResume();

    void destroy();

    /**
     * 获取缓存地址
     *
     * @return
     */
    String getCachedUrl();

    /**
     * is handle touch event from html
     *
     * @return 是否把处理交给html 处理
     */
    boolean isHandleTouchEventFromHtml();

    /**
     * Marks that touch events coming from the HTML are to be handled by the page.
     */
    void handleTouchEventFromHtml();

    /**
     * Whether the JS bridge is hooked up, as in IWebViewSettingListener.
     */
    boolean getWebViewSetting();

    void setWebViewSetting(boolean enable);

    /**
     * can webview go back or not
     */
    boolean canGoBack();

    /**
     * webview go back
     */
    void goBack();

    /**
     * get webview doing load progress
     */
    int getProgress();

    /**
     * @param script,source code
     */
    void evaluateJavascript(String script);

    /**
     * @param script,source code
     * @param resultCallback , set java script execute result callback
     */
    void evaluateJavascript(String script, ValueCallback<String> resultCallback);

    /**
     * Current page URL. It may differ from getCachedUrl.
     */
    String getUrl();

    void setVisibility(int visibility);

    /**
     * Vertical scroll offset in pixels.
     */
    int getScrollY();
}
