/*
 * Stand-in for the Tencent X5 (TBS) web engine, which is not served: no X5 core is ever loaded,
 * so the app takes the platform android.webkit path. Only the members the app calls.
 */
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult {
    void confirm();

    void confirm(String result);
}
