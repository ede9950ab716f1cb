/*
 * Wraps a single crash record as the request body that CrashCollectDao posts. The base
 * CollectBodyReq is set up from context and config, and the record becomes the only element of the
 * JSON "content" array.
 */
package com.nd.sdp.crashmonitor.net;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.apm.PlutoApmConfig;
import com.nd.apm.collect.req.CollectBodyReq;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CrashReportReq extends CollectBodyReq {

    /**
     * content : List	请求的内容 List<CrashReportBean>
     */


    @JsonProperty("content")
    private List<CrashReportBean> content;


    /**
     * 构造函数
     *
     * @param content 采集崩溃信息体
     */
    public CrashReportReq(Context context, PlutoApmConfig config, CrashReportBean content) {
        super(context, config);

        if (this.content == null) {
            this.content = new ArrayList<>();
        }
        // A null record is still added, which gives a one-element list holding null.
        this.content.add(content);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
