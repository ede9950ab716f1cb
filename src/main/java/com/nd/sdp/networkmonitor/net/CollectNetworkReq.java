/*
 * Wraps a page of stored network records as an upload request body. The constructor converts each
 * database cell into its request bean, and Jackson writes the resulting list under the "content"
 * key. Instances come from newInstance, since the constructor is protected.
 */
package com.nd.sdp.networkmonitor.net;

import android.content.Context;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.req.CollectBodyReq;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.networkmonitor.greendao.NetworkMonitorCell;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class CollectNetworkReq extends CollectBodyReq {
    @JsonProperty("content")
    private List<NetworkMonitorReqBean> content;

    protected CollectNetworkReq(Context context, PlutoApmConfig config, List<NetworkMonitorCell> content) {
        super(context, config);
        List<NetworkMonitorReqBean> contentReq = new ArrayList<>();
        // The cell list must not be null, as iterating it would throw; an empty list gives an
        // empty content list.
        for (NetworkMonitorCell networkMonitorCell : content) {

            contentReq.add(networkMonitorCell.convert());
        }
        this.content = contentReq;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static CollectNetworkReq newInstance(Context context, PlutoApmConfig config, List<NetworkMonitorCell> content) {
        CollectNetworkReq collectNetworkReq = new CollectNetworkReq(context, config, content);
        return collectNetworkReq;
    }

    public List<NetworkMonitorReqBean> getContent() {
        return content;
    }

    public void setContent(List<NetworkMonitorReqBean> content) {
        this.content = content;
    }
}
