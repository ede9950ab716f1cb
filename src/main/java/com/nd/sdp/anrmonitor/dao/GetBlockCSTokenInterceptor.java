/*
 * Supplies the GetCSTokenInterceptor base with the fixed path "block" and the fixed parameter
 * string "rename=true".
 */
package com.nd.sdp.anrmonitor.dao;

import com.nd.apm.cs.GetCSTokenInterceptor;
import com.nd.sdp.imapp.fix.Hack;

public class GetBlockCSTokenInterceptor extends GetCSTokenInterceptor {
    public GetBlockCSTokenInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String path() {
        return "block";
    }

    @Override
    public String params() {
        return "rename=true";
    }
}
