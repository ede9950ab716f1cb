/*
 * Controls a container hosting HTML content: it handles touch events coming from the HTML, takes
 * an IWebViewContainerListener, opens a frame view with layout params, and stops or enables
 * refresh.
 */
package com.nd.smartcan.frame.js;

import android.view.View;
import android.view.ViewGroup;

public interface IContainerProxy {

    void handleTouchEventFromHtml();

    void setContainerListener(final IWebViewContainerListener containerListener);

    void openFrame(View view, ViewGroup.LayoutParams params);

    void stopContainerRefresh();

    void setContainerRefreshEnable(final boolean enableRefresh);

}
