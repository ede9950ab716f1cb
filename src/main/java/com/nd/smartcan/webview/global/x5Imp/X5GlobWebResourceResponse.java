/*
 * Carries an X5 WebResourceResponse behind IGlobWebResourceResponse, so engine-neutral code can
 * pass it along.
 */
package com.nd.smartcan.webview.global.x5Imp;

import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class X5GlobWebResourceResponse implements IGlobWebResourceResponse {
    WebResourceResponse mWebResourceResponse;
    public X5GlobWebResourceResponse(WebResourceResponse resourceResponse){
        this.mWebResourceResponse = resourceResponse;
    }
    @Override
    public Object getWebResourceResponse() {
        return mWebResourceResponse;
    }
}
