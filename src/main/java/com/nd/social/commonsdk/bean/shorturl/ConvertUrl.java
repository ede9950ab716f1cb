package com.nd.social.commonsdk.bean.shorturl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The short-url server's answer: the short url made for a long one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConvertUrl implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("url")
    private String url;

    public ConvertUrl() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
