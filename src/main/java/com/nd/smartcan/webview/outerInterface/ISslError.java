package com.nd.smartcan.webview.outerInterface;

import android.net.http.SslCertificate;

/**
 * The ssl error interface that has all the methods that are in the ssl error
 */
public interface ISslError {
     /**
      * error is one of the platform SslError codes.
      */
     boolean hasError(int error) ;

    /**
     * Adds the SSL error to this SSL error object. Returns true for success and
     * false if error could not be added.
     * @param error The SSL error object
     * @return True for success and false if error could not be added.
     */
     boolean addError(int error);

    /**
     * Gets the most severe SSL error in this SSL error object. The android
     * error order is defined in the SslError class
     * @return The most severe error.
     */
     int getPrimaryError();

    /**
     * Gets the SslCertificate associated with this object.
     *
     * @return the SSL certificate associated with this object
     */
     SslCertificate getCertificate();
}
