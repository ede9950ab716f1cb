/*
 * Implements the extended global web view on top of a platform WebView created in the constructor,
 * and adapts platform events back to the interface layer. setWebChromeClient, setWebViewClient and
 * setDownloadListener install anonymous platform clients. These forward each event to the caller's
 * interface callback, passing this wrapper rather than the raw WebView as the view argument. Touch
 * dispatch goes through a callback set later via setDispatchTouchEventCB. After destroy clears
 * mView, most methods log a warning and either do nothing or return a default. getProgress,
 * getSettings and the two client setters have no such check and must be called before destroy.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.IDispatchTouchEventCB;
import com.nd.smartcan.webview.outerInterface.IGlobDownloadListenerCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebChromeClientFullScreenCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebSettings;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewClientCB;
import com.nd.smartcan.webview.outerInterface.IGlobWebViewExt;

import java.util.Map;

public class DefGlobWebView implements IGlobWebViewExt {

    final static String TAG = DefGlobWebView.class.getSimpleName();

    /**
     * Set in the constructor and cleared only by destroy; the null checks below rely on that.
     */
    WebView mView;

    /**
     * Optional hook consulted after each touch dispatch; while null, the platform result is
     * returned unchanged.
     */
    IDispatchTouchEventCB mDispatchEventCB;

    public DefGlobWebView(Context context) {
        Logger.i(TAG, "目前使用的是原生的WebView，DefGlobWebView created");
        mView = new WebView(context) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                // The platform dispatch runs first so the view still scrolls and handles clicks
                // normally. The callback then sees that result and may replace it, e.g. turning a
                // false into true to claim the gesture.
                boolean ret = super.dispatchTouchEvent(ev);
                if (mDispatchEventCB != null) {
                    ret = mDispatchEventCB.dispatchTouchEvent(ev, ret);
                }
                return ret;
            }
        };
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setDispatchTouchEventCB(IDispatchTouchEventCB dispatchTouchEventCB) {
        mDispatchEventCB = dispatchTouchEventCB;
    }

    @Override
    public void setWebContentsDebuggingEnabled(boolean flag) {
        // The setter is static on WebView and exists from API 19 (KITKAT), so it affects every
        // WebView in the process and is ignored on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(flag);
        }
    }

    @Override
    public int getProgress() {
        // Requires the view to still exist; unlike most methods here there is no null check.
        return mView.getProgress();
    }

    @Override
    public void onPause() {
        if(null!=mView){
            mView.onPause();
        }else{
            Logger.w(TAG, "mView已经被销毁，不能执行onPause");
        }
    }

    @Override
    public void onResume() {
        if(null!=mView){
            mView.onResume();
        }else{
            Logger.w(TAG, "mView已经被销毁，不能执行onResume");
        }
    }

    @Override
    public void stopLoading() {
        if(null!=mView){
            mView.stopLoading();
        }else{
            Logger.w(TAG, "mView已经被销毁，不能执行stopLoading");
        }
    }

    @Override
    public void destroy() {
        if(null != mView){
            // Child views are removed before the platform destroy. mView is nulled afterwards, so
            // a second destroy does nothing and later calls take the logged no-op branches.
            mView.removeAllViews();
            mView.destroy();
            mView = null;
        }
    }

    @Override
    public void goBack() {
        if(null!=mView){
            mView.goBack();
        }else{
            Logger.w(TAG, "mView已经被销毁，不能执行goBack");
        }
    }

    @Override
    public String getUrl() {
        // A destroyed view yields null here.
        String url = null;
        if(null!=mView){
            url = mView.getUrl();
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行getUrl");
        }
        return url;
    }

    @Override
    public boolean canGoBack() {
        // After destroy this reports false, as if there were no history.
        boolean ret = false;
        if(null != mView){
            ret = mView.canGoBack();
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行canGoBack");
        }
        return ret;
    }

    @Override
    public boolean requestFocus() {
        boolean ret = false;
        if(null != mView){
            ret = mView.requestFocus();
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行requestFocus");
        }
        return ret;
    }

    @Override
    public void setVisibility(int visibility) {
        if(null != mView){
            mView.setVisibility(visibility);
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行setVisibility");
        }
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object object, String name) {
        Logger.d(TAG, "addJavascriptInterface");
        if(null != mView){
            // The object's methods become callable from page JavaScript under the given name,
            // starting with the next page load.
            mView.addJavascriptInterface(object, name);
        }else{
            Logger.w(TAG, "webview 为null，不能执行addJavascriptInterface");
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void removeJavascriptInterface(String name) {
        if(null != mView){
            mView.removeJavascriptInterface(name);
        }else{
            Logger.w(TAG, "webview 为null，不能执行removeJavaScriptInterface");
        }
    }

    @Override
    public void loadUrl(String url) {
        if(null != mView){
            mView.loadUrl(url);
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行loadUrl :" + url);
        }
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if(null != mView){
            mView.loadUrl(url, additionalHttpHeaders);
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行loadUrl :" + url);
        }
    }

    @Override
    public void reload() {
        if(null != mView){
            mView.reload();
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行reload");
        }
    }

    @Override
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if(null != mView){
            // Below API 19 (KITKAT) nothing runs and resultCallback is never called; runJavascript
            // is the variant with a fallback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mView.evaluateJavascript(script, resultCallback);
            }
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行evaluateJavascript");
        }
    }

    @Override
    public void runJavascript(String script, ValueCallback<String> resultCallback) {
        if(null != mView){
            // From API 19 the script goes through evaluateJavascript with its callback. Below that
            // it is loaded as a javascript: URL, e.g. "f(1)" becomes "javascript:f(1)", and
            // resultCallback is never invoked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                evaluateJavascript(script, resultCallback);
            } else {
                loadUrl("javascript:" + script);
            }
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行runJavascript");
        }
    }

    @Override
    public View getWebView() {
        // Returns the raw platform view for adding to a layout, or null after destroy.
        return mView;
    }

    @Override
    public void setInitialScale(int scaleInPercent) {
        if(null != mView){
            mView.setInitialScale(scaleInPercent);
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行setInitialScale");
        }
    }

    @Override
    public void setWebChromeClient(final IGlobWebChromeClientCB cb) {
        Logger.d(TAG, "setWebChromeClient");
        // Needs a live view, and cb must be non-null because most handlers call it directly.
        mView.setWebChromeClient(new WebChromeClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Each forwarding handler calls super first and then passes this wrapper, not the
                // raw WebView, to the callback.
                super.onProgressChanged(view, newProgress);
                cb.onProgressChanged(DefGlobWebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                cb.onReceivedTitle(DefGlobWebView.this, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
                cb.onReceivedIcon(DefGlobWebView.this, icon);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are not forwarded to cb; the platform default handling applies.
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                // The platform result is wrapped so the callback can answer the prompt; the
                // callback's return value tells the platform whether it handled the dialog.
                return cb.onJsPrompt(DefGlobWebView.this, url, message, defaultValue, new DefGlobJsPromptResult(result));
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback){
                // Full-screen custom views reach cb only if it also implements the full-screen
                // interface; otherwise the request is ignored.
                if(null != cb && (cb instanceof IGlobWebChromeClientFullScreenCB)){
                    ((IGlobWebChromeClientFullScreenCB)cb).onShowCustomView(view,callback);
                }
            }

            @Override
            public void onHideCustomView(){
                if(null != cb && (cb instanceof IGlobWebChromeClientFullScreenCB)){
                    ((IGlobWebChromeClientFullScreenCB)cb).onHideCustomView();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // The console message is copied field by field into the platform-independent
                // CommonConsoleMessage before forwarding.
                return cb.onConsoleMessage(new CommonConsoleMessage(consoleMessage.messageLevel(), consoleMessage.message(), consoleMessage.sourceId(), consoleMessage.lineNumber()));
            }
        });
    }

    @Override
    public void setWebViewClient(final IGlobWebViewClientCB cb) {
        Logger.d(TAG, "setWebViewClient");

        mView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(TAG, "shouldOverrideUrlLoading url=" + url);
                boolean should = cb.shouldOverrideUrlLoading(DefGlobWebView.this, url);
                // A true from cb cancels the platform load; a false lets the base class decide,
                // which by default lets the WebView load the URL itself.
                return should? true: super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // request.getUrl() exists only from API 21 (LOLLIPOP), hence the guard around the
                // log.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Logger.d(TAG, "shouldOverrideUrlLoading request url=" + request.getUrl().toString());
                }
                // Only logs here; the base implementation of this overload delegates to the String
                // version above, which consults cb.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.i(TAG, "================ === onPageStarted url=" + url);
                super.onPageStarted(view, url, favicon);
                cb.onPageStarted(DefGlobWebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.i(TAG, "================ === onPageFinished url=" + url);
                super.onPageFinished(view, url);
                cb.onPageFinished(DefGlobWebView.this, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Logger.v(TAG, "shouldInterceptRequest url=" + url);
                // A non-null wrapper from cb is unwrapped and cast back to WebResourceResponse,
                // then served in place of the network response.
                IGlobWebResourceResponse resourceResponse = cb.shouldInterceptRequest(DefGlobWebView.this, url);
                //如果resourceResponse 为null，本地处理
                return resourceResponse != null ? (WebResourceResponse) resourceResponse.getWebResourceResponse() : super.shouldInterceptRequest(view, url);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,	WebResourceRequest request) {
                Logger.v(TAG, "shouldInterceptRequest request=" + request);
                // Same flow for API 21+; only the request URL is passed on, so the method and
                // headers never reach cb.
                IGlobWebResourceResponse resourceResponse = cb.shouldInterceptRequest(DefGlobWebView.this, request.getUrl().toString());
                //如果resourceResponse 为null，本地处理
                return resourceResponse != null ? (WebResourceResponse)resourceResponse.getWebResourceResponse() : super.shouldInterceptRequest(view,request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Base handling runs before cb receives the error code, description and failing
                // URL.
                super.onReceivedError(view, errorCode, description, failingUrl);
                cb.onReceivedError(DefGlobWebView.this, errorCode, description, failingUrl);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url,
                    boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                cb.doUpdateVisitedHistory(DefGlobWebView.this, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Logger.w(TAG, "onReceivedSslError ====");
                if (error != null)
                    Logger.e(TAG, "Ssl Error: " + error.toString());
                // The platform handler and error are wrapped and handed to cb, which alone settles
                // the request; super is not called here.
                DefSslErrorHandler sslErrorHandler = new DefSslErrorHandler(handler);
                DefSslError sslError = new DefSslError(error);
                cb.onReceivedSslError(DefGlobWebView.this, sslErrorHandler, sslError);
            }
        });
    }

    @Override
    public void setDownloadListener(final IGlobDownloadListenerCB cb) {
        if(null != mView){
            mView.setDownloadListener(new DownloadListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                        String mimetype, long contentLength) {
                    // Download details pass through unchanged; the WebView itself does not perform
                    // the download.
                    cb.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            });
        }else{
            Logger.w(TAG, "webview 已经被销毁，不能执行setDownloadListener");
        }
    }

    @Override
    public IGlobWebSettings getSettings() {
        // Needs a live view. Each call builds a new wrapper over the view's settings.
        WebSettings webSettings = mView.getSettings();
        return new DefGlobWebSettings(webSettings);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        if (null != mView) {
            mView.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public boolean isVerticalScrollBarEnabled() {
        // After destroy these report defaults: true for the scroll bar and 0 for the scroll
        // offset.
        return null != mView ? mView.isVerticalScrollBarEnabled() : true;
    }

    @Override
    public int getScrollY() {
        return null != mView ? mView.getScrollY() : 0;
    }

    @Override
    public void setBackgroundColor(int color) {
        if (null != mView) {
            mView.setBackgroundColor(color);
        }
    }
}
