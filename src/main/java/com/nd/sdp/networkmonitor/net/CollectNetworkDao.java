/*
 * Sends collected network-monitor records to the server through the base collector's post call.
 * Both request methods log when the payload is null or empty but still post it. They then store
 * the same content list on the response as its dealData.
 */
package com.nd.sdp.networkmonitor.net;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.nd.apm.MafLog;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.BaseCollectDao;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 网络上传dao
 */
public class CollectNetworkDao extends BaseCollectDao<CollectNetworkResp, CollectNetworkReq> {
    public CollectNetworkDao(Context ctx, PlutoApmConfig config) {
        super(ctx, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    protected CollectNetworkResp doNet(CollectNetworkReq req) throws MarsNetException {
        List<NetworkMonitorReqBean> content = req.getContent();
        if(content==null||content.size()==0){
            MafLog.log("上传数据为空");
        }
        // Attaching the request's list lets the caller match this reply to the records it covered.
        CollectNetworkResp collectNetworkResp = post(req);
        collectNetworkResp.setDealData(content);
        return collectNetworkResp;
    }

    /**
     * Public twin of doNet with the same steps, used by DataBundle to upload one page directly.
     */
    public CollectNetworkResp doRequest(CollectNetworkReq req) throws MarsNetException {
        List<NetworkMonitorReqBean> content = req.getContent();
        if(content==null||content.size()==0){
            MafLog.log("上传数据为空");
        }
        CollectNetworkResp collectNetworkResp = post(req);
        collectNetworkResp.setDealData(content);
        return collectNetworkResp;
    }
}
