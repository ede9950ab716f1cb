/*
 * Contract for in-WebView business features such as video playback: switching full-screen mode on
 * and off, reporting it, and supplying the host Activity.
 */
package com.nd.smartcan.webview.webinterface;

import android.app.Activity;

/**
 * Webview内各种业务，比如：视频播放功能
 *
 */
public interface IWebviewBusinessInterface {
    /**
     * 退出全屏
     */
    void exitFullScreen();
    /**
     * 设置全屏
     */
    void enterFullScreen();
    /**
     * 是否全屏模式
     */
    boolean isFullScreen();
    /**
     * Returns the Activity that hosts the WebView and its full-screen handling.
     */
    Activity getActivity();
}
