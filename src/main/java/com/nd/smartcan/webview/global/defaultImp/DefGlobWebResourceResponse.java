/*
 * Holds a platform WebResourceResponse and hands it back as a plain Object, so interface users
 * stay free of android.webkit; DefGlobWebView casts the returned object back to
 * WebResourceResponse when intercepting requests.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.WebResourceResponse;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;

/**
 * 默认的IGlobWebResourceResponse实现
 */
public class DefGlobWebResourceResponse implements IGlobWebResourceResponse {

    WebResourceResponse mWebResourceResponse;

    public DefGlobWebResourceResponse(WebResourceResponse resourceResponse) {
        mWebResourceResponse = resourceResponse;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object getWebResourceResponse() {
        return mWebResourceResponse;
    }


}
