/*
 * Holds the total load cost with its description, name and child entries. init fills it from a
 * source total and converts each source child through ChildrenBean.init. isEmpty treats the record
 * as empty when desc or name is missing, so the cost value plays no part in that check.
 */
package com.nd.sdp.loadercostmonitor.out.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.loadercostmonitor.out.bean.source.SChildrenBean;
import com.nd.sdp.loadercostmonitor.out.bean.source.STotalBean;

import java.util.ArrayList;
import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class TotalBean {

    @JsonProperty("cost")
    private double cost;
    @JsonProperty("desc")
    private String desc;
    @JsonProperty("name")
    private String name;
    @JsonProperty("children")
    private List<ChildrenBean> children;

    /**
     * Blank values and the literal text null in any letter case both count as missing. For
     * example, desc of NULL gives true, while a cost of 0 with desc and name set gives false.
     */
    public boolean isEmpty() {
        if (TextUtils.isEmpty(desc) || "null".equalsIgnoreCase(desc)) {
            return true;
        }
        if (TextUtils.isEmpty(name) || "null".equalsIgnoreCase(name)) {
            return true;
        }

        return false;
    }

    /**
     * Copies cost, desc and name, then builds a new children list. A null source, or a null child
     * list, leaves the earlier values in place.
     */
    public void init(STotalBean bean) {
        if (bean != null) {
            cost = bean.getCost();
            desc = bean.getDesc();
            name = bean.getName();

            if (bean.getChilds() != null) {
                children = new ArrayList<>();
                for (SChildrenBean cb : bean.getChilds()) {
                    ChildrenBean ccb = new ChildrenBean();
                    ccb.init(cb);
                    children.add(ccb);
                }
            }
        }

    }

    public TotalBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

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

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }
}
