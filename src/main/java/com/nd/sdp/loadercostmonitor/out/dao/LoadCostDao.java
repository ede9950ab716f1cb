/*
 * Sends load-time requests through BaseCollectDao. doNet fills in missing build versions, posts
 * the request, and attaches the request to the response before returning it.
 */
package com.nd.sdp.loadercostmonitor.out.dao;

import android.content.Context;

import com.torsavio.smartbaseutils.net.MarsNetException;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.BaseCollectDao;
import com.nd.sdp.imapp.fix.Hack;

public class LoadCostDao extends BaseCollectDao<CollectLoadCostResp, CollectLoadCostReq> {


    public LoadCostDao(Context ctx, PlutoApmConfig config) {
        super(ctx, config);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected CollectLoadCostResp doNet(CollectLoadCostReq request) throws MarsNetException {

        //增加安装包版本信息,如果为空
        try {
            request.addBuildVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        CollectLoadCostResp response = post(request);
        response.setReq(request);

        return response;
    }
}
