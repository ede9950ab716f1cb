/*
 * Stand-in for the Tencent X5 (TBS) web engine, which is not served: no X5 core is ever loaded,
 * so the app takes the platform android.webkit path. Only the members the app calls.
 */
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
