package com.nd.sdp.loadercostmonitor.out.bean.source;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One component's start-up in a cost file and its steps ("childs").
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SComponentTotalBean {
    @JsonProperty("cost")
    private double cost;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("name")
    private String name;
    @JsonProperty("childs")
    private List<SChildrenBean> childs;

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

    public List<SChildrenBean> getChilds() {
        return childs;
    }

    public void setChilds(List<SChildrenBean> childs) {
        this.childs = childs;
    }
}
