/*
 * Adapts the X5 SslErrorHandler to ISslErrorHandler, so shared code can continue or abort an X5
 * load after an SSL error.
 */
package com.nd.smartcan.webview.global.x5Imp;

import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;

public class X5SslErrorHandler implements ISslErrorHandler {
    SslErrorHandler sslErrorHandler;
    public X5SslErrorHandler(SslErrorHandler sslErrorHandler){
        this.sslErrorHandler = sslErrorHandler;
    }
    @Override
    public void proceed() {
        // A null handler makes proceed and cancel do nothing instead of throwing.
        if(sslErrorHandler != null){
            sslErrorHandler.proceed();
        }
    }

    @Override
    public void cancel() {
        if(sslErrorHandler != null){
            sslErrorHandler.cancel();
        }
    }
}
