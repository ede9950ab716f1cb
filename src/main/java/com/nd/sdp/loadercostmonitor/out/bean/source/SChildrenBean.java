/*
 * Input form of one start-up step as Jackson reads it from a cost file, with setters for the three
 * JSON keys. ComponentTotalBean turns it into the reported ChildrenBean.
 */
package com.nd.sdp.loadercostmonitor.out.bean.source;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One step of a start-up cost file: its name, description and cost.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SChildrenBean {
    /**
     * A missing cost key leaves 0.0, and the class annotation makes Jackson ignore unknown keys in
     * the step.
     */
    @JsonProperty("cost")
    private double cost;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("name")
    private String name;

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
