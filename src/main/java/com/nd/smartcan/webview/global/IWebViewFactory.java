package com.nd.smartcan.webview.global;

import android.app.Activity;

import com.nd.smartcan.webview.outerInterface.IGlobBridge;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IJsAccessControl;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

/**
 * 获取特定实例的接口定义
 */
public interface IWebViewFactory {
    /**
     * 创建IWebView对象
     *
     * @param container 容器引用
     * @return IWebView对象
     */
    public IWebView createWebView(Activity context, IWebViewContainer container);

    /**
     * 获取 IGlobBridge
     * 
     * @return IGlobBridge 对象
     */
    public IGlobBridge getJsBridge();

    /**
     * 获取 IWebConfigManager
     */
    public IWebConfigManager getWebConfigManager();

    /**
     * 得到 IGlobComponentFactory
     */
    public IGlobComponentFactory getGlobComponentFactory();

    /**
     * 获取 AbsActivity
     */
    public AbsActivity getAbsActivity();

    
    /**
     * 获取 IJsAccessControl
     */
    public IJsAccessControl getAccessControl();
}
