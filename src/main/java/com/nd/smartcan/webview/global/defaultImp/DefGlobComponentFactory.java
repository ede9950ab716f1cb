/*
 * Builds the default implementations of the global web interfaces, all backed by the Android
 * platform. Each create method constructs a new wrapper around the matching android.webkit object
 * and returns it as its interface type, so callers never touch android.webkit directly.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.content.Context;
import android.webkit.WebResourceResponse;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IGlobComponentFactory;
import com.nd.smartcan.webview.outerInterface.IGlobWebIconDatabase;
import com.nd.smartcan.webview.outerInterface.IGlobWebResourceResponse;
import com.nd.smartcan.webview.outerInterface.IGlobWebView;

import java.io.InputStream;

public class DefGlobComponentFactory implements IGlobComponentFactory {

    public DefGlobComponentFactory() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only refers to Hack, and
        // the same pattern recurs in each class here.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public IGlobWebResourceResponse createWebResourceResponse(String mimeType, String encoding,
            InputStream data) {
        // DefGlobWebView's interception hooks cast responses back to WebResourceResponse, so an
        // intercepted response must be a wrapper like the one built here.
        return new DefGlobWebResourceResponse(new WebResourceResponse(mimeType, encoding, data));
    }

    @Override
    public IGlobWebView createWebView(Context context) {
        return new DefGlobWebView(context);
    }

    @Override
    public IGlobWebIconDatabase createWebIconDatabase() {
        return new DefGlobWebIconDatabase();
    }

}
