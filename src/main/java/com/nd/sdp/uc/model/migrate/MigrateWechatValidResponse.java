/*
 * Carries the outcome of checking WeChat login migration details: Jackson fills a session id and a
 * status flag from JSON.
 */
package com.nd.sdp.uc.model.migrate;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 *
 * 微信登录迁移信息校验返回结果
 */
public class MigrateWechatValidResponse {
    public MigrateWechatValidResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("session_id")
    private String mSessionId;
    /**
     * Stays false when the JSON has no status property.
     */
    @JsonProperty("status")
    private boolean mStatus;

    public String getSessionId() {
        return mSessionId;
    }

    public boolean isStatus() {
        return mStatus;
    }
}
