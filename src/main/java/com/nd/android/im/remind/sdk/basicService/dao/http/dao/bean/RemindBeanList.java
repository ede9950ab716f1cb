/*
 * Holds the items array of a reminder list response, with each element bound by Jackson as a
 * RemindBean.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒列表
 */
public class RemindBeanList {
    /**
     * Starts empty, so a new object returns an empty list; setItems, or a JSON null for items, can
     * replace it with null.
     */
    @JsonProperty("items")
    @JsonDeserialize(contentAs = RemindBean.class)
    private List<RemindBean> mItems = new ArrayList<RemindBean>();

    public RemindBeanList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<RemindBean> getItems() {
        return mItems;
    }

    public void setItems(List<RemindBean> pItems) {
        mItems = pItems;
    }
}
