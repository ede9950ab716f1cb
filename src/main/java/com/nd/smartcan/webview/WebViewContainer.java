/*
 * Builds the view tree of one web page, a SwipeRefreshLayout around a FrameLayout whose first
 * child is the web view, with native frames added above it. It creates the web view and the
 * wrapped activity through the factory and wraps the web view in a JsEventCenter. Events raised by
 * the page go to the framework dispatcher with this page as their source; getProxy exposes frame
 * handling and the refresh controls to JS modules. Frames are tracked by generated ids, so they
 * can be removed later.
 */
package com.nd.smartcan.webview;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.smartcan.frame.event.IComponentContext;
import com.nd.smartcan.frame.event.IEventDispatcher;
import com.nd.smartcan.frame.js.IWebViewContainerListener;
import com.nd.smartcan.webview.global.IWebViewFactory;
import com.nd.smartcan.webview.outerInterface.IWebContainerProxy;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * The view of a web container: a pull-to-refresh layout holding the web view and the frames
 * that pages open over it, with the page's event center.
 */
public class WebViewContainer implements IWebViewContainer {

    private final Activity mActivity;
    private final AbsActivity mAbsActivity;
    private final SwipeRefreshLayout mRefreshLayout;
    private final FrameLayout mFrameLayout;
    private final IWebView mWebView;
    private final JsEventCenter mJsEventCenter;
    /**
     * Open frames by id; closeFrame removes a frame from this map and from the layout together.
     */
    private final Map<String, View> mFrames = new HashMap<String, View>();
    private IEventDispatcher mDispatcher;
    private IWebViewContainerListener mListener;
    /**
     * Source of frame ids; it only grows, so an id is never given out twice in one container.
     */
    private int mFrameCount;

    public WebViewContainer(Activity activity, IWebViewFactory factory) {
        mActivity = activity;
        mRefreshLayout = new SwipeRefreshLayout(activity);
        // Pull-to-refresh starts disabled and is turned on only through
        // setWebViewContainerRefreshEnable or the proxy.
        mRefreshLayout.setEnabled(false);
        mFrameLayout = new FrameLayout(activity);
        mRefreshLayout.addView(mFrameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView = factory.createWebView(activity, this);
        // the factory wraps the activity while it makes the web view
        mAbsActivity = factory.getAbsActivity();
        // The web view is added first, so frames added later by openFrame are drawn above it.
        mFrameLayout.addView(mWebView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mJsEventCenter = new JsEventCenter(mWebView);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With a listener set, the listener owns the refresh and must end it through
                // stopRefresh; without one, the page is reloaded and the spinner is hidden at
                // once.
                if (mListener != null) {
                    mListener.onRefresh();
                } else {
                    mWebView.reload();
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void setDispatcher(IEventDispatcher dispatcher) {
        mDispatcher = dispatcher;
    }

    @Override
    public IEventDispatcher getDispatcher() {
        return mDispatcher;
    }

    @Override
    public View getView() {
        return mRefreshLayout;
    }

    @Override
    public void setWebViewContainerRefreshEnable(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    @Override
    public void stopRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setWebViewContainerListener(IWebViewContainerListener listener) {
        mListener = listener;
    }

    @Override
    public AbsActivity getAbsActivity() {
        return mAbsActivity;
    }

    @Override
    public JsEventCenter getJsEventCenter() {
        return mJsEventCenter;
    }

    @Override
    public IWebView getWebView() {
        return mWebView;
    }

    @Override
    public void closeFrame(String frameId) {
        // An unknown or already closed id finds nothing in the map and leaves the layout as it is.
        View frame = mFrames.remove(frameId);
        if (frame != null) {
            mFrameLayout.removeView(frame);
        }
    }

    @Override
    public String openFrame(View parent, ViewGroup.LayoutParams layoutParams) {
        // Ids run "frame_1", "frame_2" and so on in the order frames are opened.
        String id = "frame_" + (++mFrameCount);
        mFrames.put(id, parent);
        mFrameLayout.addView(parent, layoutParams);
        return id;
    }

    /**
     * Asks the page for its title, url and content model: the page answers through
     * Bridge.sendMessageToNative with the given code.
     */
    @Override
    public void getCurrentPageInfo(Map dataMap) {
        String script = JsMethodUtil.getPageInfo(dataMap);
        // When JsMethodUtil builds no script for the given map, nothing is sent to the page.
        if (script != null) {
            mWebView.evaluateJavascript(script);
        }
    }

    /** An event that the page raised, handed to the framework's dispatcher. */
    void triggerEventFromPage(String eventName, String param) {
        // Without a dispatcher, events from the page are dropped.
        if (mDispatcher == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // The page's parameter string is passed on unparsed under the single key "param".
        params.put("param", param);
        // The url is read once when the event fires, so the component id names the page that
        // raised it even if the web view navigates afterwards.
        final String url = mWebView.getUrl();
        mDispatcher.triggerEvent(new IComponentContext() {
            @Override
            public android.content.Context getContext() {
                return mActivity;
            }

            @Override
            public String getComponentId() {
                return url;
            }

            @Override
            public ComponentType getComponentType() {
                return ComponentType.Http;
            }
        }, eventName, params, JsEventCenterManager.getInstance());
    }

    /** The container as the JS modules see it. */
    IWebContainerProxy getProxy() {
        // A new proxy object is made on each call; every method delegates to this container, and
        // openFrame adds a frame just like addFrame but does not return its id.
        return new IWebContainerProxy() {
            @Override
            public String addFrame(View view, ViewGroup.LayoutParams layoutParams) {
                return WebViewContainer.this.openFrame(view, layoutParams);
            }

            @Override
            public void removeFrame(String frameId) {
                closeFrame(frameId);
            }

            @Override
            public void handleTouchEventFromHtml() {
                mWebView.handleTouchEventFromHtml();
            }

            @Override
            public void setContainerListener(IWebViewContainerListener containerListener) {
                setWebViewContainerListener(containerListener);
            }

            @Override
            public void openFrame(View view, ViewGroup.LayoutParams params) {
                WebViewContainer.this.openFrame(view, params);
            }

            @Override
            public void stopContainerRefresh() {
                stopRefresh();
            }

            @Override
            public void setContainerRefreshEnable(boolean enableRefresh) {
                setWebViewContainerRefreshEnable(enableRefresh);
            }
        };
    }
}
