/*
 * Response to a load-time upload. It extends CollectionResp and keeps the request that produced
 * it, so the request, and through it the benchmark, can be read from the response.
 */
package com.nd.sdp.loadercostmonitor.out.dao;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.apm.collect.resp.CollectionResp;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectLoadCostResp extends CollectionResp {

    @JsonIgnoreProperties
    private CollectLoadCostReq req;

    public CollectLoadCostResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CollectLoadCostReq getReq() {
        return req;
    }

    public void setReq(CollectLoadCostReq req) {
        this.req = req;
    }


}
