/*
 * Container proxy that can host native views as frames. addFrame returns an id string, and
 * removeFrame takes that id to take the view away.
 */
package com.nd.smartcan.webview.outerInterface;

import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.frame.js.IContainerProxy;

/**
 * 容器代理接口
 */
public interface IWebContainerProxy  extends IContainerProxy {
    String addFrame(View view, ViewGroup.LayoutParams layoutParams);

    void removeFrame(String frameId);
}
