/*
 * Empty subclass of CollectionResp that adds no fields or behavior.
 */
package com.nd.sdp.crashmonitor.net;

import com.nd.apm.collect.resp.CollectionResp;
import com.nd.sdp.imapp.fix.Hack;

public class CrashReportResp extends CollectionResp {

    public CrashReportResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
