package com.nd.smartcan.webview.outerInterface;

import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;

/**
 * A web view that also reports scrolling and takes the third-party cookie setting.
 */
public abstract class AbsWebviewExt implements IWebViewExt {

    protected IWebviewScrollListener mScrollListener;

    public void registerWebviewScrollListener(IWebviewScrollListener listener) {
        mScrollListener = listener;
    }

    public void unRegisterWebviewScrollListener() {
        mScrollListener = null;
    }

    public abstract void setAcceptThirdPartyCookies(boolean accept);
}
