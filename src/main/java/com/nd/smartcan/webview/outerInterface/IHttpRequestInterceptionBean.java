/*
 * Result of request interception: a flag saying whether to intercept, and the stream that supplies
 * the body.
 */
package com.nd.smartcan.webview.outerInterface;

import java.io.InputStream;

public interface IHttpRequestInterceptionBean {
    InputStream getInterceptionInputStream();

    boolean isInterception();
}
