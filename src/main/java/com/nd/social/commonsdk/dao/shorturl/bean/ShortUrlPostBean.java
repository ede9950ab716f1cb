/*
 * Carries a url to shorten and its business type, both fixed at construction, under the JSON names
 * "url" and "biz_type".
 */
package com.nd.social.commonsdk.dao.shorturl.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Body of a request to shorten one url.
 */
public class ShortUrlPostBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    private String url;

    @JsonProperty("biz_type")
    private String bizType;

    public ShortUrlPostBean(String url, String bizType) {
        this.url = url;
        this.bizType = bizType;
    }

    public String getUrl() {
        return url;
    }

    public String getBizType() {
        return bizType;
    }
}
