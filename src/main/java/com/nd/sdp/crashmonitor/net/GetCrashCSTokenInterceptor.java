/*
 * Gives the base GetCSTokenInterceptor its crash-specific values through path() and params().
 */
package com.nd.sdp.crashmonitor.net;

import com.nd.apm.cs.GetCSTokenInterceptor;
import com.nd.sdp.imapp.fix.Hack;

public class GetCrashCSTokenInterceptor extends GetCSTokenInterceptor {

    public GetCrashCSTokenInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String path() {
        return "crash";
    }

    @Override
    public String params() {
        // Returned as a ready-made query fragment, with no leading "?" or "&".
        return "rename=true";
    }
}
