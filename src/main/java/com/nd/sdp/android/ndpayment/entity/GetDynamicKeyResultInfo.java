/*
 * Single-field Jackson bean. Its key field is mutable, so the same object carries the key both
 * before and after decryption.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 钱包服务端的动态密钥（返回时为密文，WalletHttpCallback 解密后写回）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetDynamicKeyResultInfo {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
