/*
 * Sends crash reports to the collection server. The request body is posted to the crash endpoint
 * under the configured host, and the parsed CollectionResp is returned.
 */
package com.nd.sdp.crashmonitor.net;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.BaseQCDao;
import com.nd.apm.collect.resp.CollectionResp;
import com.nd.sdp.imapp.fix.Hack;

public class CrashCollectDao extends BaseQCDao<CollectionResp, CrashReportReq> {

    public CrashCollectDao(Context context, PlutoApmConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The host is read from config on every call, so a changed server host applies to the next
        // request.
        return config.getServerHost() + "/api/collect/crash";
    }

    @Override
    protected CollectionResp doNet(CrashReportReq req) throws MarsNetException {
        return post(req);
    }
}
