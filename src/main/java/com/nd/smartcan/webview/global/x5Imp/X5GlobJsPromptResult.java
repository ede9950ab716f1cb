/*
 * Wraps an X5 JsPromptResult so a page's prompt can be answered through IGlobJsPromptResult.
 * confirm with a string passes that text back, and plain confirm passes none.
 */
package com.nd.smartcan.webview.global.x5Imp;

import com.nd.smartcan.webview.outerInterface.IGlobJsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;

public class X5GlobJsPromptResult implements IGlobJsPromptResult {
    JsPromptResult mJsPromptResult;
    public X5GlobJsPromptResult(JsPromptResult mJsPromptResult){
        this.mJsPromptResult = mJsPromptResult;
    }
    @Override
    public void confirm(String result) {
        // There is no null check here, so a null result given to the constructor throws on either
        // confirm.
        mJsPromptResult.confirm(result);
    }

    @Override
    public void confirm() {
        mJsPromptResult.confirm();
    }
}
