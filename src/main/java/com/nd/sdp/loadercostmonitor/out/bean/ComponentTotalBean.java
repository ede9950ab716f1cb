/*
 * Output form of one component's start-up cost, copied from a parsed SComponentTotalBean. Each
 * source step becomes a ChildrenBean under the JSON key children.
 */
package com.nd.sdp.loadercostmonitor.out.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.loadercostmonitor.out.bean.source.SChildrenBean;
import com.nd.sdp.loadercostmonitor.out.bean.source.SComponentTotalBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One component's start-up as it is reported, its steps as "children".
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class ComponentTotalBean {
    @JsonProperty("cost")
    private double cost;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("name")
    private String name;
    @JsonProperty("children")
    private List<ChildrenBean> children;

    public void init(SComponentTotalBean bean) {
        if (bean != null) {
            cost = bean.getCost();
            desc = bean.getDesc();
            name = bean.getName();
            // A source with no childs leaves children null rather than empty, so readers of
            // getChildren must allow null. An empty source list gives an empty list.
            if (bean.getChilds() != null) {
                children = new ArrayList<>();
                // Keeps the source order. A null element still yields a ChildrenBean with default
                // values, since ChildrenBean.init ignores null.
                for (SChildrenBean cb : bean.getChilds()) {
                    ChildrenBean ccb = new ChildrenBean();
                    ccb.init(cb);
                    children.add(ccb);
                }
            }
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

    public List<ChildrenBean> getChildren() {
        return children;
    }
}
