package com.nd.sdp.android.paychannelview.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 支付协议：名称、地址、是否显示（KV com.nd.sdp.component.payment:protocol 的 JSON）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayProtocolInfo {
    private String name;
    private String url;
    private boolean enable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
