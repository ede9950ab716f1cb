/*
 * A checked exception for a failed network request that can carry the HttpResponse, so a caller
 * can still read the HTTP status and headers. The response is set only by the two constructors
 * that take one.
 */
package com.nd.android.smartcan.network.exception;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.http.HttpResponse;

/**
 * 执行网络请求异常类
 * 此异常适合于需要返回Http status code的情况
 * 
 */
public class PerformException extends Exception {
	protected HttpResponse response;

    public PerformException() {
        // 从不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PerformException(HttpResponse response) {
        this.response = response;
    }

    public PerformException(HttpResponse response, Throwable cause) {
        super(cause);
        this.response = response;
    }

    public PerformException(String message) {
        super(message);
    }

    public PerformException(String message, Throwable cause) {
        super(message, cause);
    }
    
    public PerformException(Throwable cause) {
		super(cause);
    }
    
    public HttpResponse getResponse() {
        return response;
    }
    
    /**
     * Check this before getResponse(), which returns null for exceptions built from only a message
     * or a cause.
     */
    public boolean hasResponse() {
        return response != null;
    }
}
