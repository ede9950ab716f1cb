/*
 * Wraps one load-time record as the content list of a collection request body built on
 * CollectBodyReq. getBenchmark reads the benchmark from the first record. addBuildVersion fills in
 * a missing build version from the app before sending.
 */
package com.nd.sdp.loadercostmonitor.out.dao;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.req.CollectBodyReq;
import com.nd.apm.utils.AppUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.loadercostmonitor.database.Benchmark;
import com.nd.sdp.loadercostmonitor.out.bean.CollectLoadCostBean;

import java.util.ArrayList;
import java.util.List;

public class CollectLoadCostReq extends CollectBodyReq {

    @JsonProperty(value = "content")
    private List<CollectLoadCostBean> content = new ArrayList<>(1);

    public CollectLoadCostReq(Context context, PlutoApmConfig config, CollectLoadCostBean bean) {
        super(context, config);
        content.add(bean);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public Benchmark getBenchmark() {
        if (content == null || content.size() == 0) {
            return null;
        }

        return content.get(0).getTargetBean();
    }

    /**
     * Only records whose info exists and whose build version is blank get the version from
     * AppUtils.getAppVersion; versions that are already set stay as they are.
     */
    public void addBuildVersion(Context context) {
        if (context == null || content == null) {
            return;
        }

        for (CollectLoadCostBean bean : content) {
            if (bean.getInfo() != null) {
                if (TextUtils.isEmpty(bean.getInfo().getBuild_version()))
                bean.getInfo().setBuild_version(AppUtils.getAppVersion(context));
            }
        }
    }


}
