/*
 * Holds the server reply to a lag upload on top of the common collect response, and can carry the
 * request that produced it through getReq and setReq. Unknown reply keys are ignored when parsing.
 */
package com.nd.sdp.anrmonitor.dao;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.apm.collect.resp.CollectionResp;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockMonitorResp extends CollectionResp {

    @JsonIgnoreProperties
    private BlockMonitorReq req;

    public BlockMonitorResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BlockMonitorReq getReq() {
        return req;
    }

    public void setReq(BlockMonitorReq req) {
        this.req = req;
    }


}
