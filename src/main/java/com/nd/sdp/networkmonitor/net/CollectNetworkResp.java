/*
 * Response to a network-record upload that also holds the request beans sent with it, set by the
 * collector after posting so callers can see which records the reply covers.
 */
package com.nd.sdp.networkmonitor.net;

import com.nd.apm.collect.resp.CollectionResp;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class CollectNetworkResp extends CollectionResp<NetworkMonitorReqBean> {

    private List<NetworkMonitorReqBean> dealData;

    public void setDealData(List<NetworkMonitorReqBean> dealData) {
        this.dealData = dealData;
    }

    public List<NetworkMonitorReqBean> getDealData() {
        return dealData;
    }

    public CollectNetworkResp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
