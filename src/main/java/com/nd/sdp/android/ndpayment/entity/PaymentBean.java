/*
 * Plain Jackson bean for one payment channel. The snake_case field and accessor names match the
 * JSON keys directly, and unknown keys are ignored.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 注册的支付渠道：名称、类型、页面地址、附加信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentBean {
    private String channel_name;
    private String type;
    private String uri;
    /**
     * Free-form text that comes with the channel; this bean does not parse it.
     */
    private String extra;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
