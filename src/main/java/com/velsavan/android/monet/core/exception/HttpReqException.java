/*
 * Carries the details of a failed HTTP load as a LoadException: whether the network was connected,
 * the request URL, and the response code, message and length. The response fields and the
 * not-modified flag are filled in through setters after construction. isCanRetry looks only at the
 * wrapped cause, so an exception with no cause never reports itself as retryable.
 */
package com.velsavan.android.monet.core.exception;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadException;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLProtocolException;

/**
 * Http 请求异常
 */
public class HttpReqException extends LoadException {
    /**
     * Stays 0 until setResponseCode is called, because no constructor sets it.
     */
    private int responseCode;
    private long responseLength;
    /**
     * Starts as an empty string rather than null, so the getter returns "" if the setter is never
     * called; the setter can still store null.
     */
    private String responseMessage = "";
    /**
     * Fixed at construction: no setter exists, so it keeps the value each constructor received.
     */
    private boolean isNetworkConnected;
    private boolean isNotModify;
    /**
     * Empty by default; only the four-argument constructor or setUrl replaces it, and either may
     * store null.
     */
    private String url = "";

    /**
     * 构造函数
     */
    public HttpReqException(boolean isNetworkConnected, String message) {
        super(message);
        this.isNetworkConnected = isNetworkConnected;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 构造函数
     */
    public HttpReqException(boolean isNetworkConnected, String message, Throwable cause) {
        super(message, cause);
        this.isNetworkConnected = isNetworkConnected;
    }

    /**
     * 构造函数
     */
    public HttpReqException(boolean isNetworkConnected, String url, String message, Throwable cause) {
        super(message, cause);
        this.isNetworkConnected = isNetworkConnected;
        this.url = url;
    }

    /**
     * Returns true only when the cause is a SocketTimeoutException or SSLProtocolException, or a
     * subclass of either. For example, a cause of SocketTimeoutException gives true. The
     * two-argument constructor supplies no cause, so that exception gives false.
     */
    public boolean isCanRetry() {
        Throwable e = getCause();
        return e != null && (e instanceof SocketTimeoutException || e instanceof SSLProtocolException);
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMessage() {
        return this.responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public long getResponseLength() {
        return this.responseLength;
    }

    public void setResponseLength(long responseLength) {
        this.responseLength = responseLength;
    }

    public boolean isNetworkConnected() {
        return this.isNetworkConnected;
    }

    public boolean isNotModify() {
        return isNotModify;
    }

    public void setNotModify(boolean notModify) {
        isNotModify = notModify;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
