/*
 * Presents an X5 SslError through ISslError, so SSL handling code can read the certificate and
 * error codes without X5 types. Every method reads or changes the wrapped error directly.
 */
package com.nd.smartcan.webview.global.x5Imp;

import android.net.http.SslCertificate;

import com.nd.smartcan.webview.outerInterface.ISslError;
import com.tencent.smtt.export.external.interfaces.SslError;

public class X5SslError implements ISslError {
    private SslError sslError;

    public X5SslError(SslError sslError) {
        this.sslError = sslError;
    }

    @Override
    public SslCertificate getCertificate() {
        return sslError.getCertificate();
    }

    @Override
    public boolean addError(int error) {
        // Records the code on the wrapped error, and the boolean result comes straight from X5.
        return sslError.addError(error);
    }

    @Override
    public boolean hasError(int error) {
        return sslError.hasError(error);
    }

    @Override
    public int getPrimaryError() {
        return sslError.getPrimaryError();
    }
}
