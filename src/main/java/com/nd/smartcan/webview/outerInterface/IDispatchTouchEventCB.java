package com.nd.smartcan.webview.outerInterface;

import android.view.MotionEvent;

/**
 * Runs before the WebView's own touch handling. Returning true stops the normal system dispatch
 * for that event.
 */
public interface IDispatchTouchEventCB {

    /**
     * 触屏事件前置处理
     * @param motionEvent
     * @param isJSDispatch
     * @return true 为中断系统事件处理
     */
    boolean dispatchTouchEvent(MotionEvent motionEvent, boolean isJSDispatch);
}
