/*
 * Wraps report beans for upload. The constructor adds the given bean to the content list, which is
 * serialized under the key "content" alongside the fields of the CollectBodyReq base.
 */
package com.nd.sdp.anrmonitor.dao;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.req.CollectBodyReq;
import com.nd.sdp.anrmonitor.bean.BlockMonitorBean;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡顿上报Req
 */
public class BlockMonitorReq extends CollectBodyReq {

    /**
     * Starts empty, so after construction it holds just the bean passed in.
     */
    @JsonProperty("content")
    private List<BlockMonitorBean> content = new ArrayList<>();

    public BlockMonitorReq(Context context, PlutoApmConfig config, BlockMonitorBean bean) {
        super(context, config);
        content.add(bean);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
