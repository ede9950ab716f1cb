/*
 * Wraps the v0.2 order-status reply: Jackson binds code and msg, and the data object reuses
 * QueryOrderStatusResultInfo, which stays null when absent, so getStatusData needs a null check.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * newpay插件 - 查询订单 V0.2接口的response
 *
 */

public class QueryOrderStatusResultInfoV2 {

    @JsonProperty("code")
    private String mstrCode = "";

    public String getStatusCode() {
        return mstrCode;
    }

    @JsonProperty("msg")
    private String mstrMsg = "";

    public String getMsg() {
        return mstrMsg;
    }

    @JsonProperty("data")
    private QueryOrderStatusResultInfo mStatusInfo;

    @Nullable
    public QueryOrderStatusResultInfo getStatusData() {
        return mStatusInfo;
    }

}
