/*
 * Request body for the status query: a plain bean describing the app version, device brand and
 * model, API level, device id and root status. Jackson writes each field under the snake_case key
 * given in its JsonProperty annotation.
 */
package com.nd.pluto.apm.net.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped rather than failing if this bean is ever read back from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QueryStateReq {

    @JsonProperty("app_version")
    private String app_version;

    @JsonProperty("client_brand")
    private String client_brand;

    @JsonProperty("client_model")
    private String client_model;

    @JsonProperty("system_version")
    private String system_version;

    @JsonProperty("client_id")
    private String client_id;

    /**
     * A primitive, so it defaults to false when never set.
     */
    @JsonProperty("is_root")
    private boolean is_root;

    public String getClient_model() {
        return client_model;
    }

    public void setClient_model(String client_model) {
        this.client_model = client_model;
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getClient_brand() {
        return client_brand;
    }

    public void setClient_brand(String client_brand) {
        this.client_brand = client_brand;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * The getter name follows the bean rule for booleans, is plus the property name, which gives
     * the doubled prefix.
     */
    public boolean isIs_root() {
        return is_root;
    }

    public void setIs_root(boolean is_root) {
        this.is_root = is_root;
    }
}
