/*
 * Output form of one start-up step, filled from a parsed SChildrenBean and written out as JSON
 * cost, desc and name.
 */
package com.nd.sdp.loadercostmonitor.out.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.loadercostmonitor.out.bean.source.SChildrenBean;

/**
 * One step of a start-up as it is reported.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChildrenBean {
    @JsonProperty("cost")
    private double cost;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("name")
    private String name;

    /**
     * A null source leaves the defaults in place, cost 0.0 and null desc and name, rather than
     * failing.
     */
    public void init(SChildrenBean bean) {
        if (bean != null) {
            cost = bean.getCost();
            desc = bean.getDesc();
            name = bean.getName();
        }
    }

    public double getCost() {
        return cost;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
