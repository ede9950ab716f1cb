/*
 * Wraps one engine web view behind the container's IWebView. The constructor builds the view
 * through the component factory, configures its settings and user agent, binds the bridge and
 * installs callback adapters. The two inner callback classes and the download and scroll listeners
 * forward engine events to whatever IWebClient and scroll listener are set at that moment, doing
 * nothing while none is. Most other methods delegate straight to the engine view. The injection
 * flag and adapter set are written by the bridge through setHasInjectBridge and addHasInjectBridge
 * and cleared whenever a new page starts.
 */
package com.nd.smartcan.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.AbsWebviewExt;
import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IGlobDownloadListenerCB;
import com.nd.smartcan.webview.outerInterface.IGlobJsPromptResult;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;
import com.nd.smartcan.webview.outerInterface.IGlobWebView;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewExt;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IBridge;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The IWebView of a web container: one engine web view (made by the component factory of the
 * material) with the JS bridge exposed to its pages as {@link #ANDROID_INTERFACE_NAME}, its
 * events handed to the container's IWebClient.
 */
public class GlobalWebViewFrame extends AbsWebviewExt {

    private static final String TAG = "GlobalWebViewFrame";

    private final IWebViewContainer mContainer;
    private final IGlobComponentFactory mComponentFactory;
    private final IGlobBridge mBridge;
    private IGlobWebView mWebView;
    private IWebClient mWebClient;
    private final Set<String> mInjectedAdapters = new HashSet<String>();
    private boolean mHasInjectBridge;
    private boolean mHandleTouchEventFromHtml;
    private boolean mWebViewSetting = true;
    private String mCachedUrl;

    public GlobalWebViewFrame(IWebViewContainer container, AbsActivity absActivity, IJsAccessControl accessControl,
                              IWebConfigManager configManager, IGlobComponentFactory componentFactory, IGlobBridge bridge) {
        mContainer = container;
        mComponentFactory = componentFactory;
        mBridge = bridge;
        // The view is made from the activity's context, so absActivity must not be null; the
        // factory decides which engine is used.
        mWebView = componentFactory.createWebView(absActivity.getContext());
        IGlobWebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Without a config manager the engine's default user agent stays unchanged.
        if (configManager != null) {
            settings.setUserAgentString(settings.getUserAgentString() + userAgentSuffix(configManager));
        }
        // init comes before addJavascriptInterface so the bridge already knows its container,
        // activity and access control when a page first calls it; with no bridge, pages get no
        // Android interface at all.
        if (bridge != null) {
            bridge.init(container, absActivity, accessControl);
            mWebView.addJavascriptInterface(bridge, ANDROID_INTERFACE_NAME);
        }
        // The callback adapters read mWebClient at event time, so setWebClient may be called after
        // construction.
        mWebView.setWebViewClient(new ClientCB());
        mWebView.setWebChromeClient(new ChromeCB());
        mWebView.setDownloadListener(new IGlobDownloadListenerCB() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                if (mWebClient != null) {
                    mWebClient.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
        // View.OnScrollChangeListener exists only from API 23, so older devices report no
        // scrolling here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWebView.getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The listener field comes from the base class and may be unset; scroll events
                    // are then dropped.
                    if (mScrollListener != null) {
                        mScrollListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            });
        }
    }

    /** " <package>/<app> (<language>; <net>)", the part of the user agent that tells the app. */
    private static String userAgentSuffix(IWebConfigManager configManager) {
        // For package p, app A, language en and a null net state this gives " p/A (en; UNKNOWN)",
        // appended to the engine's own string with its leading space.
        IWebConfigManager.NET_TYPE net = configManager.getNetState();
        return " " + configManager.getPackageName() + "/" + configManager.getAppName()
                + " (" + configManager.getLanguage() + "; " + (net == null ? "UNKNOWN" : net.name()) + ")";
    }

    @Override
    public void loadUrl(String url) {
        // The requested URL is kept before loading, so getCachedUrl returns it even during the
        // load or after a redirect, unlike getUrl, which asks the engine.
        mCachedUrl = url;
        mWebView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        mCachedUrl = url;
        // Only engines implementing IGlobWebViewExt take headers; others load the URL and the
        // headers are dropped.
        if (mWebView instanceof IGlobWebViewExt) {
            ((IGlobWebViewExt) mWebView).loadUrl(url, extraHeaders);
        } else {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void stopLoading() {
        mWebView.stopLoading();
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void setBackgroundColor(int color) {
        mWebView.setBackgroundColor(color);
    }

    @Override
    public void setWebClient(IWebClient iWebClient) {
        mWebClient = iWebClient;
    }

    @Override
    public IBridge getJsBridge() {
        return mBridge;
    }

    @Override
    public void cacheOpen(boolean isCache) {
        // With caching on, cached content is used even when expired and the network only on a
        // miss; off restores the default policy.
        mWebView.getSettings().setCacheMode(isCache ? android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK
                : android.webkit.WebSettings.LOAD_DEFAULT);
    }

    @Override
    public void addHasInjectBridge(String adapter) {
        // Adapter names come from the page through the bridge's onBridgeInjectSuccess and are
        // forgotten at the next onPageStarted.
        mInjectedAdapters.add(adapter);
    }

    @Override
    public View getView() {
        return mWebView.getWebView();
    }

    @Override
    public boolean requestFocus() {
        return mWebView.requestFocus();
    }

    @Override
    public boolean hasInjectBridge(String adapter) {
        return mInjectedAdapters.contains(adapter);
    }

    @Override
    public boolean hasInjectBridge() {
        return mHasInjectBridge;
    }

    @Override
    public void setHasInjectBridge(boolean flg) {
        // Set true by the bridge's onInjectSuccess and reset by onPageStarted.
        mHasInjectBridge = flg;
    }

    @Override
    public void onPause() {
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        mWebView.onResume();
    }

    @Override
    public void destroy() {
        // The interface is removed and the bridge reset before the engine is destroyed, so queued
        // injection listeners are dropped rather than left waiting.
        if (mBridge != null) {
            mWebView.removeJavascriptInterface(ANDROID_INTERFACE_NAME);
            mBridge.resetBridge();
        }
        mWebView.destroy();
    }

    @Override
    public String getCachedUrl() {
        return mCachedUrl;
    }

    @Override
    public boolean isHandleTouchEventFromHtml() {
        return mHandleTouchEventFromHtml;
    }

    @Override
    public void handleTouchEventFromHtml() {
        // One-way: nothing in this class clears the flag once set.
        mHandleTouchEventFromHtml = true;
    }

    @Override
    public boolean getWebViewSetting() {
        return mWebViewSetting;
    }

    @Override
    public void setWebViewSetting(boolean enable) {
        // The flag is stored for getWebViewSetting, and only the vertical scroll bar follows it.
        mWebViewSetting = enable;
        mWebView.setVerticalScrollBarEnabled(enable);
    }

    @Override
    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    @Override
    public int getProgress() {
        return mWebView.getProgress();
    }

    @Override
    public void evaluateJavascript(String script) {
        // The script's result is discarded.
        evaluateJavascript(script, null);
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        mWebView.runJavascript(script, resultCallback);
    }

    @Override
    public String getUrl() {
        return mWebView.getUrl();
    }

    @Override
    public void setVisibility(int visibility) {
        mWebView.setVisibility(visibility);
    }

    @Override
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setAcceptThirdPartyCookies(boolean accept) {
        View view = mWebView.getWebView();
        // Only a platform WebView takes this setting; other engine views leave it unchanged.
        if (view instanceof WebView) {
            CookieManager.getInstance().setAcceptThirdPartyCookies((WebView) view, accept);
        }
    }

    private class ClientCB implements IGlobWebViewClientCB {
        @Override
        public void onPageStarted(IGlobWebView view, String url, Bitmap favicon) {
            // A new page has no bridge yet, so both the global flag and the adapter names are
            // cleared until the page reports injection again.
            mHasInjectBridge = false;
            mInjectedAdapters.clear();
            if (mWebClient != null) {
                mWebClient.onLoadStared(url);
            }
        }

        @Override
        public void doUpdateVisitedHistory(IGlobWebView view, String url, boolean isReload) {
            if (mWebClient != null) {
                mWebClient.doUpdateVisitedHistory(url, isReload);
            }
        }

        @Override
        public void onPageFinished(IGlobWebView view, String url) {
            if (mWebClient != null) {
                mWebClient.onLoadSuccess();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(IGlobWebView view, String url) {
            // Without a client the engine handles the navigation itself.
            return mWebClient != null && mWebClient.shouldOverrideUrlLoading(url);
        }

        @Override
        public void onReceivedError(IGlobWebView webView, int errorCode, String description, String failingUrl) {
            Logger.w(TAG, "onReceivedError " + errorCode + " " + description + " " + failingUrl);
            if (mWebClient != null) {
                mWebClient.onLoadFail(failingUrl, errorCode);
            }
        }

        @Override
        public void onReceivedSslError(IGlobWebView view, ISslErrorHandler handler, ISslError error) {
            // With no client the SSL error is cancelled, which stops that load instead of
            // proceeding.
            if (mWebClient != null) {
                mWebClient.onReceivedSslError(view.getUrl(), handler, error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public IGlobWebResourceResponse shouldInterceptRequest(IGlobWebView view, String url) {
            if (mWebClient == null) {
                return null;
            }
            // Every resource is reported, intercepted or not; the client's bean then decides
            // whether a response is built.
            mWebClient.onLoadResource(url);
            IHttpRequestInterceptionBean bean = mWebClient.shouldInterceptRequest(view.getWebView(), url);
            if (bean == null || !bean.isInterception()) {
                return null;
            }
            // A URL whose file name ends in .js, such as one ending in app.js, gets
            // application/javascript; others are guessed from the name, e.g. .png gives image/png,
            // and an unknown type falls back to text/html, always with utf-8.
            String mimeType = URLUtil.guessFileName(url, null, null).endsWith(".js") ? "application/javascript"
                    : java.net.URLConnection.guessContentTypeFromName(url);
            return mComponentFactory.createWebResourceResponse(mimeType == null ? "text/html" : mimeType, "utf-8",
                    bean.getInterceptionInputStream());
        }
    }

    private class ChromeCB implements IGlobWebChromeClientCB {
        @Override
        public boolean onConsoleMessage(CommonConsoleMessage consoleMessage) {
            return mWebClient != null && mWebClient.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsPrompt(IGlobWebView view, String url, String message, String defaultValue,
                                  IGlobJsPromptResult result) {
            // Returning false leaves every prompt to the engine's default handling.
            return false;
        }

        @Override
        public void onProgressChanged(IGlobWebView view, int newProgress) {
            if (mWebClient != null) {
                // Progress values go to isDoLoading as the engine reports them.
                mWebClient.isDoLoading(newProgress);
            }
        }

        @Override
        public void onReceivedIcon(IGlobWebView view, Bitmap icon) {
            if (mWebClient != null) {
                mWebClient.onReceivedFavicon(icon);
            }
        }

        @Override
        public void onReceivedTitle(IGlobWebView view, String title) {
            if (mWebClient != null) {
                mWebClient.onReceivedTitle(title);
            }
        }
    }
}
