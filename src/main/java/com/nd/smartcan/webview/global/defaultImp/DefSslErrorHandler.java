/*
 * Adapts the platform SslErrorHandler to ISslErrorHandler, so shared code can continue or abort a
 * load after an SSL error by forwarding proceed and cancel.
 */
package com.nd.smartcan.webview.global.defaultImp;

import android.webkit.SslErrorHandler;

import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;

public class DefSslErrorHandler implements ISslErrorHandler {
    SslErrorHandler sslErrorHandler;

    public DefSslErrorHandler(SslErrorHandler sslErrorHandler) {
        this.sslErrorHandler = sslErrorHandler;
    }

    @Override
    public void proceed() {
        // A null handler makes proceed and cancel do nothing instead of throwing.
        if (sslErrorHandler != null) {
            sslErrorHandler.proceed();
        }
    }

    @Override
    public void cancel() {
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
    }
}
