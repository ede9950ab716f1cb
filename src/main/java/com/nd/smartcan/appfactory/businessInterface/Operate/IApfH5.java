package com.nd.smartcan.appfactory.businessInterface.Operate;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.WebviewObserver;

/**
 * Webview观察者接口 通知类
 */
public interface IApfH5 {
    /**
     * Registers a WebView observer under a name. The same name is needed to remove it.
     */
    public boolean regiesterWebviewObserver(String observerName, WebviewObserver observer);

    /**
     * Removes the observer stored under this name. The return value reports whether it was
     * removed.
     */
    public boolean unRegiesterWebviewObserver(String observerName);

    /**
     * 注册WebView MenuItem
     *
     * @param webViewMenuItem 菜单项
     */
    void registerWebViewMenu(IWebViewMenuItem webViewMenuItem);

    /**
     * 反注册WebView MenuItem
     *
     * @param groupName 分组名称
     * @param itemId webView标识
     */
    void unRegisterWebViewMenu(String groupName, String itemId);

}
