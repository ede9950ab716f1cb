package com.nd.smartcan.webview.webinterface;

import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.event.IEventDispatcher;
import com.nd.smartcan.frame.js.IWebViewContainerListener;
import com.nd.smartcan.webview.JsEventCenter;
import com.nd.smartcan.webview.outerInterface.IWebView;

import java.util.Map;

/**
 * Container wrapping the WebView: events, frames, refresh state and the bridge to JavaScript.
 */
public interface IWebViewContainer {

	/**
	 * 设置事件Dispatcher
	 * @param dispatcher 事件Dispatcher
	 */
	void setDispatcher(IEventDispatcher dispatcher);

	/**
	 * 获取事件Dispatcher
	 * @return 事件Dispatcher
	 */
	IEventDispatcher getDispatcher();
	
	/**
	 * WebView的容器获取的方法
	 * @return WebView的视图
	 */
	View getView();
	
	/**
	 * 设置WebView可刷新
	 */
	void setWebViewContainerRefreshEnable(boolean enabled);
	
	/**
	 * WebViewContainer停止刷新
	 */
	void stopRefresh();
	
	/**
	 * 用于设置HTMLInterface中关于HTML交互的callback接口
	 * @param listener 监听器 {@link IWebViewContainerListener}
	 */
	void setWebViewContainerListener(IWebViewContainerListener listener);

    /**
     * 获取{@link AbsActivity}处理类，该类获取Activity的上下文，并且可以进行Toast的提示
     * @return {@link AbsActivity}操作类
     */
    AbsActivity getAbsActivity();

     /**
     * 获取JavaScript的事件中心处理类，将Framework中的Event发送到JavaScript中处理
     * @return JavaScript的事件处理类
     */
    JsEventCenter getJsEventCenter();

    /**
     * 获取WebView的引用，该对象可找到原生的WebView的对象
     * @return WebView对象的引用
     */
    IWebView getWebView();

    /**
     * 关闭当前的窗口
     * @param frameId 窗口的ID
     */
    void closeFrame(String frameId);

    /**
     * 显示当前的窗口
     * @param parent 窗口的视图
     * @param layoutParams LayoutParams的属性
     * @return 窗口ID的表示
     */
    String openFrame(View parent, ViewGroup.LayoutParams layoutParams);

    /**
     * 获取当前界面参数
     * @param dataMap 用于存放参数
     */
    void getCurrentPageInfo(Map dataMap);

}
