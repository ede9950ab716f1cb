/*
 * Wraps one WebViewContainer for an activity or fragment. It builds the container from a web view
 * material, optionally opens the cache, and forwards the host's resume, pause, destroy and
 * activity-result calls to the container's wrapped activity, its web view and the page's script.
 * Other calls pass straight through to the container or its web view.
 */
package com.nd.smartcan.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.nd.smartcan.frame.event.IEventDispatcher;
import com.nd.smartcan.frame.js.ActivityResultCallback;
import com.nd.smartcan.webview.global.CommonAbsActivity;
import com.nd.smartcan.webview.global.defaultImp.DefWebViewMaterial;
import com.nd.smartcan.webview.global.x5Imp.X5WebViewMaterial;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.outerInterface.IWebViewMaterial;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.util.Map;

/**
 * What an activity or fragment holds of a web page: builds the container from a material
 * (engine, bridge, config) and passes the host's life cycle on to it.
 */
public class WebContainerDelegate {

    /** initMap key: true opens the web view's cache. */
    public static final String KEY_IS_NEED_CACHE = "is_need_cache";

    private final WebViewContainer mContainer;

    public WebContainerDelegate(Activity activity, boolean isUseX5) {
        // Picks the X5 or the default material and passes no initMap, so the cache is not opened
        // here.
        this(activity, isUseX5 ? new X5WebViewMaterial() : new DefWebViewMaterial(), null);
    }

    public WebContainerDelegate(Activity activity, IWebViewMaterial material, Map initMap) {
        mContainer = new WebViewContainer(activity, new SelfWebViewFactory(material));
        // Only a Boolean TRUE opens the cache; a missing key, FALSE or the string "true" leave it
        // closed.
        if (initMap != null && Boolean.TRUE.equals(initMap.get(KEY_IS_NEED_CACHE))) {
            mContainer.getWebView().cacheOpen(true);
        }
    }

    public IWebView getWebView() {
        return mContainer.getWebView();
    }

    public IWebViewContainer getWebContainer() {
        return mContainer;
    }

    public JsEventCenter getJsEventCenter() {
        return mContainer.getJsEventCenter();
    }

    public View getView() {
        return mContainer.getView();
    }

    public void setActivityInOtherContainer(boolean inOtherContainer) {
        AbsActivity absActivity = mContainer.getAbsActivity();
        // Has an effect only when the factory wrapped the activity as a CommonAbsActivity; for
        // other kinds the call does nothing.
        if (absActivity instanceof CommonAbsActivity) {
            ((CommonAbsActivity) absActivity).setIsActivityInOtherContainer(inOtherContainer);
        }
    }

    public void setDispatcher(IEventDispatcher dispatcher) {
        mContainer.setDispatcher(dispatcher);
    }

    public void setWebClient(IWebView.IWebClient webClient) {
        mContainer.getWebView().setWebClient(webClient);
    }

    /** Injects a native object (or the name of an instance class) for the page. */
    public void injectToJs(String entryName, Object obj) {
        mContainer.getWebView().getJsBridge().injectToJs(entryName, obj);
    }

    public void getCurrentPageInfo(Map param) {
        mContainer.getCurrentPageInfo(param);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The callback is the one last set on the wrapped activity; when none is set the result is
        // dropped.
        ActivityResultCallback callback = mContainer.getAbsActivity().getActivityResultCallback();
        if (callback != null) {
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Marks the wrapped activity active and resumes the web view before the page script is told
     * about the resume.
     */
    public void onActivityResume() {
        mContainer.getAbsActivity().setActivityActivate(true);
        IWebView webView = mContainer.getWebView();
        webView.onResume();
        webView.evaluateJavascript(JsMethodUtil.onActivityResume());
    }

    public void onActivityPause() {
        mContainer.getAbsActivity().setActivityActivate(false);
        IWebView webView = mContainer.getWebView();
        // The page is told about the pause while the web view is still running, before onPause is
        // called on it.
        webView.evaluateJavascript(JsMethodUtil.onActivityPause());
        webView.onPause();
    }

    public void onActivityDestory() {
        // Removing the page's event center first stops JsEventCenterManager from sending further
        // events to a web view that is about to be destroyed.
        JsEventCenterManager.getInstance().unRegisterEventCenter(mContainer.getJsEventCenter());
        mContainer.getWebView().destroy();
    }
}
