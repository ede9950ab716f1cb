/*
 * Bean for the point payment reply; result stays false when the field is missing.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 积分支付结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PointPayResultInfo {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
