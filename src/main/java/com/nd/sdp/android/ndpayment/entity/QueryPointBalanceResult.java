/*
 * Bean for the point balance reply; the number is kept as text and is null when absent.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 积分余额查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryPointBalanceResult {
    private String num;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
