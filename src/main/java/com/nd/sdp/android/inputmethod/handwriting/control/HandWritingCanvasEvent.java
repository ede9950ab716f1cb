/*
 * Callbacks for three canvas moments: writing, clearing and character matching.
 */
package com.nd.sdp.android.inputmethod.handwriting.control;

public interface HandWritingCanvasEvent {
    void handWriting(); //手写时的事件

    void canvasClear(); //清屏时的事件

    void matchCharacter(); //匹配字符时的事件
}
