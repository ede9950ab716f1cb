/*
 * Carries the result string of a WeChat login migration transfer, which Jackson fills from the
 * JSON property result and a getter exposes.
 */
package com.nd.sdp.uc.model.migrate;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 微信登录迁移请求返回结果
 */
public class MigrateWechatTransferResponse {
    public MigrateWechatTransferResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("result")
    private String mResult;


    public String getResult() {
        return mResult;
    }
}
