/*
 * Holds the two values given to the constructor: whether a web request is intercepted, and the
 * stream to serve in its place.
 */
package com.nd.smartcan.appfactory.script.webkit;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;

import java.io.InputStream;

public final class HttpRequestInterceptBeanImp implements IHttpRequestInterceptionBean {
    
    private boolean isIntercept = false;
    
    private InputStream inputStream = null;
    
    public HttpRequestInterceptBeanImp(boolean isInterception, InputStream tInputStream) {
        
        isIntercept = isInterception;
        
        // The stream is stored as given, and a null stream is allowed. The getter returns this
        // same object.
        inputStream = tInputStream;
        
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public boolean isInterception() {
        return isIntercept;
    }

    @Override
    public InputStream getInterceptionInputStream() {
        return inputStream;
    }

}
