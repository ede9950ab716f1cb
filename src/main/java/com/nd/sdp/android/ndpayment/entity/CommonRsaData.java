/*
 * Single-field bean holding the request body text; Jackson skips any other fields in a reply.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * RSA 公钥加密后 base64 的请求体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CommonRsaData {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
