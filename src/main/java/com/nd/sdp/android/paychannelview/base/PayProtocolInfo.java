/*
 * Holds one payment protocol as Jackson reads it from JSON. Each field is bound to its snake_case
 * key, and keys the class does not know are skipped. The getters and setters only read and write
 * the fields.
 */
package com.nd.sdp.android.paychannelview.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 支付协议：编码、名称、地址、是否显示（PaymentProtocolProvider 给出的 JSON）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayProtocolInfo {
    @JsonProperty("protocol_code")
    private String code;
    @JsonProperty("protocol_name")
    private String name;
    @JsonProperty("protocol_url")
    private String url;
    /**
     * A JSON object without protocol_enable leaves this false.
     */
    @JsonProperty("protocol_enable")
    private boolean enable;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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
