/*
 * Holds the raw load-time record as parsed from JSON, with the same field names as the outgoing
 * record but source types for total and the component entries. CollectLoadCostBean.init reads
 * total, info and component_total from it, and that method carries over neither type nor
 * targetBean. Unknown JSON fields are ignored, and targetBean is left out of JSON.
 */
package com.nd.sdp.loadercostmonitor.out.bean.source;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.loadercostmonitor.database.Benchmark;
import com.nd.sdp.loadercostmonitor.out.bean.InfoBean;

import java.util.List;

/**
 * 加载耗时原始数据最外层Bean
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SCollectLoadCostBean {

    /**
     * Left out of JSON, so it is set only through setTargetBean.
     */
    @JsonIgnore
    private Benchmark targetBean;      //对应基准表的数据

    /**
     * Stays boot-time when the JSON has no type field.
     */
    @JsonProperty("type")
    private String type = "boot-time";

    @JsonProperty("total")
    private STotalBean total;
    @JsonProperty("info")
    private InfoBean info;

    @JsonProperty("component_total")
    private List<SComponentTotalBean> component_total;

    public SCollectLoadCostBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public STotalBean getTotal() {
        return total;
    }

    public void setTotal(STotalBean total) {
        this.total = total;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<SComponentTotalBean> getComponent_total() {
        return component_total;
    }

    public void setComponent_total(List<SComponentTotalBean> component_total) {
        this.component_total = component_total;
    }

    public Benchmark getTargetBean() {
        return targetBean;
    }

    public void setTargetBean(Benchmark targetBean) {
        this.targetBean = targetBean;
    }
}
