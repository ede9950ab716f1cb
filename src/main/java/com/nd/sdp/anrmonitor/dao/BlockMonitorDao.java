/*
 * Sends a lag report request through the shared collect base, whose post call returns a
 * BlockMonitorResp. The constructor passes context and config straight to that base.
 */
package com.nd.sdp.anrmonitor.dao;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.BaseCollectDao;
import com.nd.sdp.imapp.fix.Hack;

public class BlockMonitorDao extends BaseCollectDao<BlockMonitorResp, BlockMonitorReq> {

    public BlockMonitorDao(Context context, PlutoApmConfig config) {
        super(context, config);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected BlockMonitorResp doNet(BlockMonitorReq req) throws MarsNetException {
        return post(req);
    }


}
