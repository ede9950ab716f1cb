/*
 * A ClientResource subclass built from a URI string. It overrides getDataNotAccess to return null
 * for every method and flag, without calling the parent or throwing ResourceException.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * ClientResource
 */
public class MyClientResource extends ClientResource{
    private static final String TAG = "MyClientResource";
    /**
     * @param uri
     */
    public MyClientResource(String uri) {
        super(uri);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public String getDataNotAccess(int method, boolean acc) throws ResourceException {
        return null;
    }
}
