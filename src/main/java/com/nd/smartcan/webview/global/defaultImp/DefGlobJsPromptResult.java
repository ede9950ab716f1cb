/*
 * Adapts the platform JS prompt result to the interface handed to chrome-client callbacks; both
 * confirm overloads forward straight to the wrapped object, which must be non-null.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.JsPromptResult;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IGlobJsPromptResult;

/**
 * 默认的JsPromptResult实现
 */
public class DefGlobJsPromptResult implements IGlobJsPromptResult {

    JsPromptResult mJsPromptResult;

    public DefGlobJsPromptResult(JsPromptResult jsPromptResult) {
        mJsPromptResult = jsPromptResult;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void confirm(String value) {
        // The value given here becomes the return value of the page's prompt() call.
        mJsPromptResult.confirm(value);
    }

    @Override
    public void confirm() {
        mJsPromptResult.confirm();
    }

}
