package com.nd.smartcan.webview.outerInterface;

/**
 * Responds to an SSL error. onReceivedSslError() uses this interface to notify
 * the host application.
 */

public interface ISslErrorHandler {

    /**
     * cancel aborts the load that hit the SSL error. proceed continues in spite of the error.
     */
    public void cancel();

    public void proceed();
}
