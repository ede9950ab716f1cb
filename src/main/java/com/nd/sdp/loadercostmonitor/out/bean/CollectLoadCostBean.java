/*
 * Builds the outgoing load-time record from a parsed source record. init copies info as it is,
 * converts total through TotalBean.init, and converts each component entry through
 * ComponentTotalBean.init into a fresh list. Jackson writes type, total, info and component_total
 * under those JSON names, skips targetBean, and ignores unknown fields when reading. isEmpty
 * judges the whole record by total alone.
 */
package com.nd.sdp.loadercostmonitor.out.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.loadercostmonitor.database.Benchmark;
import com.nd.sdp.loadercostmonitor.out.bean.source.SCollectLoadCostBean;
import com.nd.sdp.loadercostmonitor.out.bean.source.SComponentTotalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载耗时数据最外层Bean
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class CollectLoadCostBean {

    @JsonIgnore
    private Benchmark targetBean;      //对应基准表的数据

    @JsonProperty("type")
    private String type = "boot-time";

    @JsonProperty("total")
    private TotalBean total;
    @JsonProperty("info")
    private InfoBean info;

    @JsonProperty("component_total")
    private List<ComponentTotalBean> component_total;

    /**
     * A null source leaves every field as it was. Otherwise total is replaced with a new TotalBean
     * even when the source total is null; its fields then stay at their defaults and isEmpty
     * reports true. component_total stays as before when the source list is null.
     */
    public void init(SCollectLoadCostBean bean) {
        if (bean != null) {
            info = bean.getInfo();
            total = new TotalBean();
            total.init(bean.getTotal());

            if (bean.getComponent_total() != null) {
                component_total = new ArrayList<>();
                for (SComponentTotalBean cb : bean.getComponent_total()) {
                    ComponentTotalBean ccb = new ComponentTotalBean();
                    ccb.init(cb);
                    component_total.add(ccb);
                }
            }
        }
    }

    public CollectLoadCostBean() {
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

    public TotalBean getTotal() {
        return total;
    }

    public void setTotal(TotalBean total) {
        this.total = total;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public List<ComponentTotalBean> getComponent_total() {
        return component_total;
    }

    public void setComponent_total(List<ComponentTotalBean> component_total) {
        this.component_total = component_total;
    }

    public Benchmark getTargetBean() {
        return targetBean;
    }

    public void setTargetBean(Benchmark targetBean) {
        this.targetBean = targetBean;
    }

    public boolean isEmpty() {
        if (total == null || total.isEmpty()) {
            return true;
        }

        return false;
    }
}
