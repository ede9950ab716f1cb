/*
 * Contract for the object that links page JavaScript with native code. It adds setup with
 * container, activity and access control, a reset, and an injection-state query to IJsBridge and
 * IBridge.
 */
package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IBridge;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.nd.smartcan.webview.webinterface.IWebViewContainer;

/**
 * JS 与 Native 通信的接口
 */
public interface IGlobBridge extends IJsBridge,IBridge {

    boolean hasInjectBridge();

    void init(IWebViewContainer iWebViewContainer, AbsActivity absActivity, IJsAccessControl iJsAccessControl);

    void resetBridge();
}
