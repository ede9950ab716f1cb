/*
 * Serializable bean that groups an integer version with a url string and a detail string, each
 * reached through a plain getter and setter.
 */
package com.soldedor.android.classical.dao.http.entity;

import java.io.Serializable;

public class OcrUrlEntity implements Serializable {
    /**
     * Defaults to zero when never set.
     */
    private int version;
    private String url;
    private String detail;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
