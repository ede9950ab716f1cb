/*
 * ClientResource subclass whose getDownFileHttpResponse logs the URI at warning level and returns
 * the raw HttpResponse from handleRequest(0, false), letting any ResourceException propagate to
 * the caller.
 */
package com.nd.smartcan.datatransfer.download;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.apache.http.HttpResponse;

public class DownUpClientResource extends ClientResource {

    private static final String TAG = "DownUpClientResource";

    public DownUpClientResource(String uri) {
        super(uri);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public HttpResponse getDownFileHttpResponse() throws ResourceException {
        String uri = getURI();
        Logger.w(TAG, "getDownFileHttpResponse, uri=" + uri);
        return handleRequest(0, false);
    }
}
