/*
 * Single-method listener that IContainerProxy.setContainerListener accepts.
 */
package com.nd.smartcan.frame.js;

public interface IWebViewContainerListener {

    /**
     * Js发生Refresh请求。
     */
    void onRefresh();
}
