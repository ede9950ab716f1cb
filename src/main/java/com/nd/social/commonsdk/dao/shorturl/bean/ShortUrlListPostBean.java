/*
 * Request body holding a list of URLs and one business type, which Jackson writes under the JSON
 * keys "urls" and "biz_type". It is Serializable with a fixed serialVersionUID. The constructor
 * stores the caller's list reference as given, so later changes to that list show up in the bean.
 */
package com.nd.social.commonsdk.dao.shorturl.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.List;

public class ShortUrlListPostBean implements Serializable{

    private static final long serialVersionUID = 3279992473175488899L;

    /**
     * No null or empty check is made here, so an empty or null list is kept as it is.
     */
    @JsonProperty("urls")
    private List<String> urls;

    @JsonProperty("biz_type")
    private String bizType;

    public ShortUrlListPostBean(List<String> urls, String bizType) {
        this.urls = urls;
        this.bizType = bizType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
